package unnamed;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

public final class AwtLayerCanvas extends Canvas implements LayerContainer,
   ComponentListener, MouseListener, MouseMotionListener, KeyListener
{
  private int  dpi        = 72;
  private boolean dpiChanged = true;

  private volatile boolean hidden   = false;

  private final Vector layers;
  private boolean layersChanged;
  private boolean hasHandlers;

  private Image   buffer;
  private volatile boolean needsRelayout;

  private int     bufferWidth;
  private int     bufferHeight;

  private boolean autoScale;
  private int     logicalWidth;
  private int     logicalHeight;

  private boolean wasScaling;
  private boolean scalingEnabled;

  private boolean scaling;
  private float   scaleFactor;

  private volatile boolean viewDirty;
  private float   viewWidth;
  private float   viewHeight;

  private float   zoomX = 1.0f;
  private float   zoomY = 1.0f;
  private volatile boolean    autoZoom = true;

  private volatile boolean paintDisabled = false;
  private volatile boolean painted = false;


  private Rectangle clipBounds;

  public long     lastFpsTime = TimeSource.now();
  public int      frameCount;
  public float    fps;
  public int      sampleIndex   = 0;
  public int[]    frameCounts   = new int[10];
  public long[]   frameTimes    = new long[10];

  private int mode = 0;
  private MouseEvent dummyEvent = new MouseEvent(this, 499, 0L, 0, 0, 0, 0, false);
  private boolean ready = true;
  private Vector pendingEvents = new Vector();
  private Layer activeLayer;
  private Resettable activeHandle;
  private FloatPoint fromPoint = new FloatPoint(0, 0);
  private FloatPoint toPoint = new FloatPoint(0, 0);
  private Cursor savedCursor;


  /**
   * Create a new layer canvas.
   */
  public AwtLayerCanvas()
  {
    super();

    layers = new Vector(8, 8);
    updateDpi();

    addComponentListener(this);
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Adds a custom layer to this canvas.
   * @param layer The layer to add.
   * @param pos The position to add the layer at.  Pass in -1 to append
   * the layer to the end.
   */
  public final void addLayer(final Layer layer, final int pos)
  {
    if (pos == -1)
    {
      layers.addElement(layer);
    }
    else
    {
      layers.insertElementAt(layer, pos);
    }

    layer.applyView(viewWidth,
               viewHeight,
               zoomX,
               zoomY,
               autoScale && autoZoom);
    layersChanged = true;
  }

  /**
   * When we add this component to a window, it won't have a size at that
   * point because it won't have been laid out by the layout manager.  I
   * want non-zero dimensions to avoid inefficiencies when creating the
   * buffer image, so I'm only flagging a relayout here.
   */
  public void addNotify()
  {
    super.addNotify();
    needsRelayout = true;
  }

  /**
   * Process a press on a drag handle.
   */
  private void pressAt(final int x, final int y)
  {
    if (hitTest(x, y, activeLayer))
    {
      activeHandle.activate();
      mode = 2;
    }
    else
    {
      updateHover(x, y);
    }
  }

  /**
   * Track the hovering of the mouse cursor over drag handles.
   */
  private void updateHover(final int x, final int y)
  {
    // Look for a new drag handle that's being hovered over.
    // If there's an old one, clean it up.

    trackHover(x, y);
    if (mode == 0)
    {
      return;
    }

    if (!hitTest(x, y, activeLayer))
    {
      if (activeHandle.isEnabled())
      {
        activeHandle.release();
      }
      activeHandle = null;
      mode = 0;
    }
  }


  /**
   * This is called when the component is hidden.
   */
  public void componentHidden(final ComponentEvent e)
  {
    hidden = true;
  }


  /**
   * I need this to satisfy the ComponentListener interface, but I
   * don't care if the component is moved, I only care if it's resized.
   */
  public void componentMoved(final ComponentEvent e)
  {
  }

  /**
   * This is called when the component needs resizing.  We don't
   * actually relayout the canvas at this point though, we just set
   * a flag so that it'll happen the next time this component is
   * painted.  This is to accomodate the fact that there can be lots
   * of resize events, but we really only care about the last one
   * because that's the one that will actually affect what the view
   * looks like.
   */
  public void componentResized(final ComponentEvent e)
  {
    needsRelayout = true;
  }

  /**
   * This is called when the component is shown, after having been
   * hidden.  All I do here is check if there's a buffer.  If not,
   * I set the relayout flag.  Then I clear the hidden flag so
   * drawing to the buffer resumes.
   */
  public void componentShown(final ComponentEvent e)
  {
    if (buffer == null)
    {
      needsRelayout = true;
    }
    hidden = false;
  }

  /**
   * Relayout this component, if necessary.  This creates an
   * image buffer for double buffering.
   */
  private final void relayout()
  {
    final int w = getSize().width;
    final int h = getSize().height;

    int newW;
    int newH;

    if (scalingEnabled || wasScaling)
    {
      if ((!autoScale && (autoZoom || !wasScaling)) ||
          (logicalWidth <= 0 || logicalHeight <= 0))
      {
        scaling = false;
        newW    = w;
        newH    = h;
      }

      else
      {
        scaling = true;
        final float hfact = ((float) w) / ((float) logicalWidth);
        final float vfact = ((float) h) / ((float) logicalHeight);

        if (hfact < vfact)
        {
          newW    = logicalWidth;
          newH    = (int) (h/hfact);
          scaleFactor = w / ((float) logicalWidth);
        }
        else
        {
          newW    = (int) (w/vfact);
          newH    = logicalHeight;
          scaleFactor = h / ((float) logicalHeight);
        }
      }
    }
    else
    {
      scaling = false;
      newW    = w;
      newH    = h;
    }


    // If the size of the buffer is different from the current
    // buffer's size, or there is no buffer, then we need to
    // create a new buffer the size of this component.

    if (buffer == null || bufferWidth != newW || bufferHeight != newH)
    {
      // Always save the new width and height so the code knows not to
      // check for relayout until they change.

      bufferWidth  = newW;
      bufferHeight = newH;

      // There's no need for a zero size buffer, so drop the buffer
      // if either width or height is zero.

      if (bufferWidth <= 0 || bufferHeight <= 0)
      {
        buffer = null;
      }
      else
      {
        if (bufferWidth != 0 && bufferHeight != 0)
        {
          buffer = createImage(bufferWidth, bufferHeight);

          if (overlay != null)
          {
            overlay.setPosition(bufferWidth, bufferHeight);
          }
        }

        updateViewport();

        // Once the buffer has been re-created, the relayout has been
        // completed.  Clear the relayout flag.

        needsRelayout = false;
      }
    }

    // The buffer size is unchanged, so just refresh the viewport.

    else
    {
      needsRelayout = false;
      updateViewport();
    }
  }

  /**
   * Continue a drag sequence of a drag handle.
   */
  private void continueDrag(final int x, final int y)
  {
    if (hitTest(x, y, activeLayer))
    {
      activeHandle.press();
      mode = 2;
    }
    activeLayer.mapPoint(x, y, fromPoint, toPoint);
    activeHandle.onDrag(fromPoint.x, fromPoint.y, toPoint.x, toPoint.y);
  }

  /**
   * Process a drag on a drag handle.
   */
  private void dragHandle(final int x, final int y)
  {
    activeLayer.mapPoint(x, y, fromPoint, toPoint);
    activeHandle.onDrag(fromPoint.x, fromPoint.y, toPoint.x, toPoint.y);
    if (!hitTest(x, y, activeLayer))
    {
      activeHandle.release();
      mode = 3;
    }
  }

  /**
   * Returns true if scaling has started or stopped since the last
   * time this method was called, false otherwise.  Basically, if
   * you're currently scaling and this method hasn't been called
   * since scaling was started then it returns true, otherwise it
   * will return false.  Also, if you weren't scaling and then do
   * start scaling then this will return true, and will return
   * false until scaling stops.
   * @return True or false if scaling started or stopped since the
   * last time this was called.
   */
  private final boolean scalingChanged()
  {
    // If there's exactly one layer, then ask it whether
    // it's scaling.
    boolean isScaling = false;
    if (layerCount() == 1)
    {
      isScaling = layerAt(0).isOpaque();
    }

    // If the scaling mode has changed since the last time
    // this method was called, then we want to return true
    // to indicate that the scaling has changed.
    final boolean changed = isScaling != wasScaling;
    wasScaling = isScaling;
    return changed;
  }

  /**
   * Release the drag handle.
   */
  private void releaseHandle(final int x, final int y)
  {
    if (activeHandle.isEnabled())
    {
      activeHandle.release();
    }
    activeHandle = null;
    mode = 0;
  }

  /**
   * Put a new event on the queue.
   */
  private void queueMouseEvent(final MouseEvent e, final int acceptMask)
  {
    if (acceptMask == -1 || (e.getModifiers() & acceptMask) != 0)
    {
      pendingEvents.addElement(e);
    }
  }

  /**
   * Process a press on layer.
   */
  private void pressLayer(final int x, final int y)
  {
    final int numLayers = layers.size();
    for (int i = numLayers - 1; i >= 0; i--)
    {
      final Layer layer = layerAt(i);
      if (hitTest(x, y, layer))
      {
        if (layer.getHandler() == null)
        {
          break;
        }

        if (layer.getHandler() instanceof Resettable)
        {
          final Resettable dragHandle = (Resettable) layer.getHandler();

          activeLayer = layer;
          activeHandle = dragHandle;
          dragHandle.press();
          dragHandle.activate();
          mode = 2;
          return;
        }
        else
        {
          final Enumeration e = layer.getHandler().getChildren();
          while (e.hasMoreElements())
          {
            final Node output = ((ActiveNode) e.nextElement()).createOutput();
            if (output instanceof Resettable)
            {
              final Resettable dragHandle = (Resettable) output;

              activeLayer = layer;
              activeHandle = dragHandle;
              dragHandle.press();
              dragHandle.activate();
              mode = 2;
              return;
            }
          }
        }
      }
    }
  }

  /**
   * Track the hovering of the mouse cursor over drag handles.
   */
  private void trackHover(final int x, final int y)
  {
    // Look for a new drag handle that's being hovered over.
    // If there's an old one, clean it up.

    final int numLayers = layers.size();
    for (int i = numLayers - 1; i >= 0; i--)
    {
      final Layer layer = layerAt(i);
      if (hitTest(x, y, layer))
      {
        if (layer.getHandler() == null)
        {
          if (activeHandle != null)
          {
            if (activeHandle.isEnabled())
            {
              activeHandle.release();
            }
            activeHandle = null;
            mode = 0;
          }
          break;
        }
        if (layer.getHandler() instanceof Resettable)
        {
          final Resettable dragHandle = (Resettable) layer.getHandler();
          if (activeHandle != null && activeHandle != dragHandle && activeHandle.isEnabled())
          {
            activeHandle.release();
          }
          if (activeHandle != dragHandle)
          {
            dragHandle.press();
          }
          activeLayer = layer;
          activeHandle = dragHandle;
          mode = 1;

          activeLayer.mapPoint(x, y, fromPoint, toPoint);
          activeHandle.onDrag(fromPoint.x, fromPoint.y, toPoint.x, toPoint.y);
          return;
        }
        else
        {
          final Enumeration e = layer.getHandler().getChildren();
          while (e.hasMoreElements())
          {
            final Node output = ((ActiveNode) e.nextElement()).createOutput();
            if (output instanceof Resettable)
            {
              final Resettable dragHandle = (Resettable) output;

              if (activeHandle != null && activeHandle != dragHandle)
              {
                activeHandle.release();
              }
              if (activeHandle != dragHandle)
              {
                dragHandle.press();
              }
              activeLayer = layer;
              activeHandle = dragHandle;
              mode = 1;

              activeLayer.mapPoint(x, y, fromPoint, toPoint);
              activeHandle.onDrag(fromPoint.x, fromPoint.y, toPoint.x, toPoint.y);
              return;
            }
          }
        }
      }
    }
  }


  /**
   * Reset the canvas.  Clears the drag state and any queued
   * mouse events.
   */
  public final void reset()
  {
    mode = 0;
    pendingEvents.removeAllElements();
  }

  public float getFps()
  {
    return this.fps;
  }

  public final void updateDpi()
  {
    final int newDpi = getToolkit().getScreenResolution();
    if (newDpi != dpi)
    {
      dpi = newDpi;
      dpiChanged = true;
    }
  }

  /**
   * Update the given dimension to include any layer size info.
   */
  public final boolean expandToFit(final Dimension d)
  {
    final int layerCount = layerCount();
    for (int i = 0; i < layerCount; ++i)
    {
      final Layer layer = layerAt(i);
      float w = layer.getWidth();
      float h = layer.getHeight();

      if (autoScale && autoZoom)
      {
        w /= zoomX;
        h /= zoomY;
      }

      if (w > d.width)
      {
        d.width = (int) (w + 0.5f);
      }
      if (h > d.height)
      {
        d.height = (int) (h + 0.5f);
      }
    }

    return layerCount != 0;
  }

  public Component asComponent()
  {
    return this;
  }

  public synchronized boolean isScaleEnabled()
  {
    return autoScale;
  }

  public final synchronized Snapshot snapshot()
  {
    Snapshot snap = null;
    if (buffer != null)
    {
      try
      {
        snap = new Snapshot(buffer, bufferWidth, bufferHeight);
      }
      catch (final InterruptedException ie) {}
    }

    return snap;
  }

  public synchronized boolean isFixedScale()
  {
    return scalingEnabled;
  }

  public final Layer layerAt(final int pos)
  {
    return (Layer) layers.elementAt(pos);
  }

  public final int layerCount()
  {
    return layers.size();
  }

  /**
   * Check to see if a point hits a layer.
   */
  private boolean hitTest(final int x, final int y, final Layer layer)
  {
    boolean hit = false;

    final Graphics g = buffer == null ? null : buffer.getGraphics();
    if (g != null)
    {
      hit = layer.isHit(x, y, g);
      g.dispose();
    }

    return hit;
  }

  /**
   * Check to see if the last buffer update has reached the screen.
   */
  public boolean isPaintPending()
  {
    return !painted;
  }

  public final boolean hasMultipleMatches(final ImageNode comp)
  {
    boolean duplicate = false;
    int     matchCount = 0;
    final int layerCount = layerCount();
    for (int i = 0; i < layerCount && matchCount < 2; ++i)
    {
      final Layer layer = layerAt(i);
      if (layer.matches(comp))
      {
        ++matchCount;
      }
    }
    if (matchCount > 1)
    {
      duplicate = true;
    }

    return duplicate;
  }

  public void keyPressed(final KeyEvent e)
  {
  }

  public void keyReleased(final KeyEvent e)
  {
  }

  public void keyTyped(final KeyEvent e)
  {
  }

  public void mouseClicked(final MouseEvent e)
  {
    queueMouseEvent(e, MouseEvent.BUTTON1_MASK);
  }

  public void mouseDragged(final MouseEvent e)
  {
    queueMouseEvent(e, -1);
  }

  public void mouseEntered(final MouseEvent e)
  {
    queueMouseEvent(e, -1);
  }

  public void mouseExited(final MouseEvent e)
  {
    queueMouseEvent(e, -1);
  }

  public void mouseMoved(final MouseEvent e)
  {
    queueMouseEvent(e, -1);
  }

  public void mousePressed(final MouseEvent e)
  {
    queueMouseEvent(e, MouseEvent.BUTTON1_MASK);
  }

  public void mouseReleased(final MouseEvent e)
  {
    queueMouseEvent(e, MouseEvent.BUTTON1_MASK);
  }


  public boolean needsRepaint()
  {
    return isRelayoutNeeded() || viewDirty;
  }

  /**
   * Paint this canvas from the buffer, and update the frame rate
   * statistics.
   */
  public synchronized void paint(final Graphics surface)
  {
    if (paintDisabled || buffer == null)
    {
      return;
    }

    if (needsRelayout)
    {
      relayout();
    }

    if (scalingEnabled || wasScaling)
    {
      surface.drawImage(buffer, 0, 0,
                        getSize().width, getSize().height, this);
    }
    else
    {
      // Draw the buffer to the screen canvas.
      clipBounds = surface.getClipBounds();
      final int lowerX = clipBounds.x;
      final int lowerY = clipBounds.y;
      final int upperX = lowerX + clipBounds.width;
      final int upperY = lowerY + clipBounds.height;

      surface.drawImage(buffer,
                        lowerX,
                        lowerY,
                        upperX,
                        upperY,
                        lowerX,
                        lowerY,
                        upperX,
                        upperY,
                        this);
    }

    painted = false;
    frameCount++;

    // If a second has passed since the last time
    // the fps was calculated, then we need to
    // calculate the new FPS and add it to the
    // history for averaging.  Also, reset the
    // frame counter and the last FPS update time.
    final long now = TimeSource.now();
    if ((now - lastFpsTime) >= 1000)
    {
      frameCounts[sampleIndex] = frameCount;
      frameTimes[sampleIndex] = now - lastFpsTime;
      sampleIndex++;
      if (sampleIndex >= 10)
      {
        sampleIndex = 0;
      }
      int theTotalFrames = 0;
      long theTotalTime = 0;
      for (int i = 0; i < 10; i++)
      {
        theTotalFrames += frameCounts[i];
        theTotalTime += frameTimes[i];
      }
      fps = (theTotalFrames / (theTotalTime / 1000f));
      fps = ((int) (fps * 10f)) / 10f;
      frameCount = 0;
      lastFpsTime = now;
    }
  }

  public synchronized void setLogicalSize(final int w, final int h)
  {
    logicalWidth  = w;
    logicalHeight = h;
    if (autoScale)
    {
      if (scalingEnabled || wasScaling)
      {
        relayout();
      }
      else if (autoZoom)
      {
        updateViewport();
      }
    }
  }

  public final void processEvents()
  {
    if (layersChanged)
    {
      hasHandlers = false;
      int layerCount = layerCount();
      for (int i = 0; i < layerCount && !hasHandlers; ++i)
      {
        final Layer layer = layerAt(i);
        if (layer.getHandler() != null)
        {
          hasHandlers = true;
        }
      }
      layersChanged = false;
    }

    if (!hasHandlers && mode == 0)
    {
      pendingEvents.removeAllElements();
    }
    while (!pendingEvents.isEmpty())
    {
      Object sync = null;
      MouseEvent e;
      synchronized(pendingEvents)
      {
        e = (MouseEvent) pendingEvents.firstElement();
        pendingEvents.removeElementAt(0);
      }
      final int x = e.getX();
      final int y = e.getY();

      final int fx = scaling ? (int) (x / scaleFactor) : x;
      final int fy = scaling ? (int) (y / scaleFactor) : y;

      switch (mode) {
      case 0:
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED: pressLayer(fx, fy); break;
        case MouseEvent.MOUSE_MOVED: trackHover(fx, fy); break;
        }
        break;
      case 1:
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED: pressAt(fx, fy); break;
        case MouseEvent.MOUSE_EXITED: releaseHandle(fx, fy); break;
        case MouseEvent.MOUSE_MOVED: updateHover(fx, fy); break;
        }
        break;
      case 2:
        switch (e.getID()) {
        case MouseEvent.MOUSE_RELEASED: finishHandleDrag(fx, fy); break;
        case MouseEvent.MOUSE_DRAGGED: dragHandle(fx, fy); break;
        }
        break;
      case 3:
        switch (e.getID()) {
        case MouseEvent.MOUSE_RELEASED: endDrag(fx, fy); break;
        case MouseEvent.MOUSE_DRAGGED: continueDrag(fx, fy); break;
        }
        break;
      }
    }

    if (mode == 0)
    {
      if (savedCursor != null)
      {
        setCursor(savedCursor);
        savedCursor = null;
      }
    }
    else
    {
      if (savedCursor == null)
      {
        savedCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      }
    }

    ready = true;
  }

  public final void updateLayers()
  {
    final int layerCount = layerCount();
    for (int i = 0; i < layerCount; ++i)
    {
      layerAt(i).update();
    }
  }

  public final void removeAll()
  {
    layers.removeAllElements();
    layersChanged = true;
  }

  private ImageWidget overlay;

  /**
   * Paint the layers matching the given node into the buffer, or all
   * layers when the node is null or the view has changed.
   */
  public final synchronized void paintMatching(final ImageNode comp)
  {
    if (hidden)
    {
      return;
    }

    // If the buffer hasn't been created yet, create it.  If a relayout
    // is necessary, then do it.  This will happen if the canvas wasn't
    // sized properly when it was constructed.
    if (buffer == null || needsRelayout || scalingChanged())
    {
      relayout();
    }

    if (buffer == null)
    {
      return;
    }

    final Graphics g = buffer.getGraphics();
    if (g == null)
    {
      return;
    }

    if (comp == null || viewDirty)
    {
      if (overlay != null)
      {
        overlay.draw(g);
      }

      final int numLayers = layerCount();
      for (int i = 0; i < numLayers; ++i)
      {
        final Layer layer = layerAt(i);
        if (viewDirty)
        {
          layer.applyView(viewWidth,
                     viewHeight,
                     zoomX,
                     zoomY,
                     autoScale && autoZoom);
        }
        layer.draw(g);
      }

      viewDirty = false;
      g.dispose();
      painted = true;
      if (scalingEnabled || wasScaling)
      {
        repaint();
      }
      else
      {
        repaint(0, 0, bufferWidth, bufferHeight);
      }
    }


    else
    {
      // Paints the first matching layer followed by any layers
      // overlapping it, clipped to the first layer's bounds.

      int     lowerX = 0;
      int     lowerY = 0;
      int     clipWidth = 0;
      int     clipHeight = 0;
      Layer      first = null;
      final int numLayers = layerCount();
      for (int i = 0; i < numLayers; ++i)
      {
        final Layer layer = layerAt(i);
        if (first == null)
        {
          if (layer.matches(comp))
          {
            first  = layer;
            final Rectangle rect = layer.getBounds();
            lowerX = rect.x;
            lowerY = rect.y;
            clipWidth = rect.width;
            clipHeight = rect.height;
            g.setClip(lowerX, lowerY, clipWidth, clipHeight);
            layer.draw(g);
          }
        }
        else if (layer.overlaps(first))
        {
          layer.draw(g);
        }
      }
      g.dispose();

      // Draw the new part of the buffer to the screen canvas.
      // When scaling, widen the scaled cropping area a little to
      // make sure it includes antialiased edges.

      if (scaling)
      {
        repaint((int) (lowerX * scaleFactor - 1.0f),
                (int) (lowerY * scaleFactor - 1.0f),
                (int) (clipWidth * scaleFactor + 4.5),
                (int) (clipHeight * scaleFactor + 4.5));
      }
      else
      {
        repaint(lowerX, lowerY, clipWidth, clipHeight);
      }
    }
  }

  public final void setSizeListener(final ImageWidget overlay)
  {
    this.overlay = overlay;
    if (overlay != null)
    {
      overlay.setPosition(bufferWidth, bufferHeight);
    }
  }

  public synchronized void setFitMode(final boolean fitMode)
  {
    this.autoZoom = fitMode;
    updateViewport();
  }

  public synchronized void setScaleEnabled(final boolean mode)
  {
    if (autoScale != mode)
    {
      autoScale = mode;
      if (scalingEnabled || wasScaling)
      {
        relayout();
      }
      else if (autoZoom)
      {
        updateViewport();
      }
    }
  }

  private final void updateViewport()
  {
    if (buffer != null)
    {
      // If we're automatic zooming then figure out what the
      // zoom amount is.  It's the zoom amount that makes
      // our logical size fill our buffer without changing
      // the aspect ratio.
      if (autoZoom)
      {
        // Start with a zoom of 1, and update it if
        // we're actually scaling.
        zoomX = 1.0f;

        // If we're scaling and we have a valid logical size,
        // then find the zoom that'll give us our logical size
        // expanded to our buffer size.
        if (!scalingEnabled && !wasScaling && autoScale &&
            logicalWidth > 0 && logicalHeight > 0)
        {
          zoomX = Math.min((float) bufferWidth / (float) logicalWidth,
                           (float) bufferHeight / (float) logicalHeight);
        }
      }
      else
      {
        // We're not auto zooming, so set our zoom
        // to bufferWidth/2.
        zoomX = bufferWidth / 2.0f;
      }

      zoomY = zoomX;


      if (!autoZoom)
      {
        viewWidth  = 1.0f;
        viewHeight = bufferHeight / ((float) bufferWidth);
      }
      else
      {
        // The viewport size is the size of the buffer divided
        // by twice the zoom factor.
        viewWidth  = bufferWidth / (2.0f * zoomX);
        viewHeight = bufferHeight / (2.0f * zoomY);
      }

      viewDirty = true;
    }
  }

  public synchronized void setFixedScale(final boolean mode)
  {
    if (scalingEnabled != mode)
    {
      scalingEnabled = mode;
      if (!wasScaling)
      {
        relayout();
      }
    }
  }

  /**
   * End the drag operation.
   */
  private void endDrag(final int x, final int y)
  {
    activeHandle.deactivate();
    activeHandle = null;
    mode = 0;
    trackHover(x, y);
  }

  /**
   * Release a drag handle.
   */
  private void finishHandleDrag(final int x, final int y)
  {
    activeHandle.deactivate();
    mode = 1;
    trackHover(x, y);
  }

  public void update(final Graphics g)
  {
    paint(g);
  }


  public final boolean isRelayoutNeeded()
  {
    return needsRelayout;
  }
}
