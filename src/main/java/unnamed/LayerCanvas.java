/*
 * Draws a stack of layers into an offscreen image and copies that image to the screen in paint,
 * optionally scaled to a logical size. Mouse listener methods only queue events; processEvents
 * later replays them through a four-state hover/drag machine that forwards pointer positions to
 * each layer's Resettable handler. updateBuffer sizes the offscreen image and updateScale derives
 * pan and zoom, setting viewChanged so the next paintMatching pushes the view to every layer
 * before redrawing. Hit tests draw against the buffer's graphics, so no layer can be hit until
 * paintMatching has created the buffer.
 */
package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;

public final class LayerCanvas extends JComponent
                         implements LayerContainer, 
                                    ComponentListener, 
                                    MouseListener, 
                                    MouseMotionListener, 
                                    KeyListener {
    /**
     * Refreshed from the toolkit's screen resolution by updateDpi, which also sets dpiDirty when
     * the value changes.
     */
    private int dpi = 72; 
    private boolean dpiDirty=true;

    private volatile boolean hidden=false;
    private final Vector layers;
    private boolean layersChanged;
    private boolean hasHandlers;
    /**
     * Offscreen image holding the drawn layers; it stays null while the component has no area or
     * before the first successful updateBuffer.
     */
    private Image buffer;
    private volatile boolean resizePending;
    /**
     * Size of the buffer in its own pixels; when isScaled is set, this differs from the component
     * size.
     */
    private int bufferWidth;   
    private int bufferHeight;
    private boolean scaleEnabled;
    /**
     * Size the content is meant to fit; a value of zero or less turns off both buffer scaling and
     * fit zoom.
     */
    private int logicalWidth;  
    private int logicalHeight;
    /**
     * True only when exactly one opaque layer is present; like fixedScale, it makes the buffer be
     * stretched over the whole component.
     */
    private boolean firstLayerFlag;
    private boolean fixedScale;
    private boolean isScaled;
    /**
     * Component pixels per buffer pixel while isScaled is set; processEvents divides mouse
     * coordinates by it.
     */
    private float scaleFactor;
    private volatile boolean viewChanged;

    /**
     * Pan and zoom handed to every layer through applyView; updateScale keeps pan times zoom equal
     * to half the buffer size on each axis.
     */
    private float panX, panY;
    private float zoomX=1f, zoomY=1f;
    private volatile boolean fitMode=true;

    private ImageWidget sizeListener;
    private volatile boolean paused=false;
    private volatile boolean painted=false;
    private Rectangle clipBounds;
    /**
     * Ring of ten one-second samples, holding the frames drawn and the milliseconds elapsed, that
     * paint averages into fps.
     */
    public long lastFpsTime=TimeSource.now();
    public int frameCount; 
    public float fps;
    public int fpsIndex=0;
    public int frameCounts[]=new int[10];
    public long frameTimes[]=new long[10];

    // 0 = idle, 1 = over a handle, 2 = dragging inside the layer, 3 = dragging outside it
    private int state=0;
    private MouseEvent emptyEvent=new MouseEvent(this, 499, 0L, 0, 0, 0, 0, false);
    private boolean idle=true;
    private Vector pendingEvents=new Vector();
    /**
     * Layer and handler under the pointer while state is not 0; the state machine relies on both
     * being set in states 1 to 3.
     */
    private Layer activeLayer;
    private Resettable activeHandler;
    /**
     * Reused as outputs of Layer.mapPoint, so each drag call fills them in instead of allocating
     * new points.
     */
    private FloatPoint downPoint=new FloatPoint(0, 0);
    private FloatPoint currentPoint=new FloatPoint(0, 0);
    /**
     * Cursor in place before the hand cursor was shown; null while state is 0.
     */
    private Cursor savedCursor;

    public LayerCanvas() {
        super();
        layers=new Vector(8,8);
        updateDpi();

        addComponentListener(this);
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    /**
     * An idx of -1 appends the layer, which makes it the topmost one, since hit tests scan from
     * the end of the list. The new layer gets the current view at once instead of waiting for the
     * next viewChanged redraw.
     */
    public final void addLayer(Layer layer, int idx) {
        if (idx==-1) {
            layers.addElement(layer);
        } else {
            layers.insertElementAt(layer, idx);
        }
        layer.applyView(panX, panY, zoomX, zoomY, scaleEnabled&&fitMode);
        layersChanged=true;
    }

    /**
     * createImage returns null until the component is displayable, so the buffer is only requested
     * once the peer exists.
     */
    public void addNotify() {
        super.addNotify();
        resizePending=true;
    }

    /**
     * A press while hovering starts a drag (state 2) only on the active layer; a press elsewhere
     * is handled like a move.
     */
    private void pressActive(int x, int y) { 
        if (hitTest(x, y, activeLayer)) {     
            activeHandler.activate();
            state=2;

        } else {  
            moveActive(x, y); 

        }
    }

    /**
     * selectOnHover may switch or clear the active handler first. If a handler is still active and
     * the pointer has left its layer, the handler is released and the machine goes idle.
     */
    private void moveActive(int x, int y) { 
        selectOnHover(x, y); 
        if (state==0){ 
            return;
        }

        if (!hitTest(x, y, activeLayer))    {
            if (activeHandler.isEnabled()) {
                activeHandler.release(); 
            }
            activeHandler=null; 
            state=0;
        }
    }

    public void componentHidden(ComponentEvent evt) {
        hidden=true;
    }

    public void componentMoved(ComponentEvent evt) {
    }

    public void componentResized(ComponentEvent evt) {
        resizePending=true;
    }

    public void componentShown(ComponentEvent evt) {
        // Only forces a rebuild when no buffer exists; an existing buffer is kept across hide and
        // show.
        if (buffer==null) {
            resizePending=true;
        }
        hidden=false;
    }

    /**
     * In scaled mode the buffer keeps the component's aspect ratio while covering at least the
     * logical size. Example: component 800x600, logical 400x400 gives ratios 2 and 1.5, so
     * areaH=400, areaW=(int)(800/1.5)=533 and scaleFactor=1.5, the smaller ratio.
     */
    private final void updateBuffer() {
        int w=getSize().width;
        int h=getSize().height;
        int areaW;
        int areaH;

        if ((fixedScale||firstLayerFlag)&&(scaleEnabled ||(!fitMode&&firstLayerFlag))&&logicalWidth>0&&logicalHeight>0) {
            isScaled=true;
            float logicalAspect=(float)w/logicalWidth;
            float physicalAspect=(float)h/logicalHeight;
            if (logicalAspect<physicalAspect) {
                areaW=logicalWidth;
                areaH=(int)(h/logicalAspect);
                scaleFactor=(float)w/logicalWidth;
            } else {
                areaH=logicalHeight;
                areaW=(int)(w/physicalAspect);
                scaleFactor=(float)h/logicalHeight;
            }
        } else {
            isScaled=false;
            areaW=w;
            areaH=h;
        }

        // When the area is empty, buffer becomes null and resizePending stays set, so the next
        // paintMatching tries again.
        if (buffer==null||bufferWidth!=areaW||bufferHeight!=areaH) {
            bufferWidth=areaW;
            bufferHeight=areaH;
            if (bufferWidth>0&&bufferHeight>0) {
                if (bufferWidth!=0&&bufferHeight!=0) {
                    buffer=createImage(bufferWidth, bufferHeight);
                    if (sizeListener!=null) {
                        sizeListener.setPosition(bufferWidth, bufferHeight);
                    }
                }
                updateScale();
                resizePending=false;
            } else {
                buffer=null; 
            }
        } else {
            resizePending=false;
            updateScale();
        }
    }

    /**
     * Dragging in state 3, outside the layer: moving back onto it presses the handler again and
     * returns to state 2. The drag is forwarded in either case.
     */
    private void dragLayer(int x, int y) { 
        if (hitTest(x, y, activeLayer)) {
            activeHandler.press();
            state=2;
        }
        activeLayer.mapPoint(x, y, downPoint, currentPoint);        
        activeHandler.onDrag(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y);
    }

    /**
     * Dragging in state 2 forwards the drag, then releases the handler and moves to state 3 once
     * the pointer leaves the layer. The active handler is kept for a possible return.
     */
    private void dragActive(int x, int y) {             
        activeLayer.mapPoint(x, y, downPoint, currentPoint);    
        activeHandler.onDrag(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y);

        if (!hitTest(x, y, activeLayer)) {
            activeHandler.release();
            state=3;
        }
    }

    /**
     * Returns whether the single-opaque-layer flag flipped, so paintMatching rebuilds the buffer
     * when the scaling mode it implies changes.
     */
    private final boolean firstLayerChanged() {
        boolean wasFirstLayerFlag=firstLayerFlag;
        firstLayerFlag=layerCount()==1?layerAt(0).isOpaque():false;
        return firstLayerFlag!=wasFirstLayerFlag;
    }

    private void releaseActive(int x, int y) { 
        if (activeHandler.isEnabled()) {
            activeHandler.release();
        }
        activeHandler=null; 
        state=0;
    }

    /**
     * A mask of -1 accepts every event; otherwise a modifier bit must match, so clicks, presses
     * and releases from buttons other than button 1 are dropped.
     */
    private void queueEvent(MouseEvent evt, int mask) {
        if (mask==-1||(evt.getModifiers()&mask)!=0) {
            pendingEvents.addElement(evt);
        }
    }

    /**
     * Scans from the topmost layer down, and the first hit decides. A hit layer with no handler
     * stops the search and blocks the layers beneath it. A hit layer whose handler is not
     * Resettable takes its first Resettable child output; if it has none, the scan goes on to
     * lower layers.
     */
    private void selectOnPress(int x, int y) {
        for (int i=layers.size(); --i>=0;){ 
            Layer layer=layerAt(i); 
            if (hitTest(x, y, layer)) {
                Node handler;
                if (layer.getHandler()==null) {
                    return; 

                } else if (layer.getHandler() instanceof Resettable) {
                    Resettable dh=(Resettable)layer.getHandler();
                    activeLayer=layer;
                    activeHandler=dh; 
                    dh.press();
                    dh.activate();               
                    state=2;
                    return; 

                } else {
                    for (Enumeration children = layer.getHandler().getChildren(); children.hasMoreElements(); ) {            
                        handler=((ActiveNode)children.nextElement()).createOutput();
                        if (handler instanceof Resettable) {
                            Resettable dh=(Resettable)handler;
                            activeLayer=layer;
                            activeHandler=dh;       
                            dh.press();
                            dh.activate();
                            state=2;
                            return; 
                        }
                    }
                }
            }
        }
    }

    /**
     * Same top-down scan as selectOnPress but it enters hover state 1. The previous handler is
     * released and the new one pressed only when the handler actually changes. Hitting a layer
     * without a handler drops any active one. If no layer is hit, state is left unchanged.
     */
    private void selectOnHover(int x, int y) {
        for (int i=layers.size(); --i>=0;){ 
            Layer layer=layerAt(i);
            if (hitTest(x, y, layer)) { 
                Node handler;
                if (layer.getHandler()==null) {               
                    if (activeHandler!=null) {
                        if (activeHandler.isEnabled()) {
                            activeHandler.release();
                        }
                        activeHandler=null;   
                        state=0;
                    }
                    return; 

                } else if (layer.getHandler() instanceof Resettable) {
                    Resettable dh=(Resettable)layer.getHandler();
                    if (activeHandler!=null&&activeHandler!=dh&&activeHandler.isEnabled()) {
                        activeHandler.release();
                    }
                    if (activeHandler!=dh) {
                        dh.press(); 
                    }
                    activeLayer=layer;
                    activeHandler=dh; 
                    state=1;
                    activeLayer.mapPoint(x, y, downPoint, currentPoint);        
                    activeHandler.onDrag(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y);
                    return; 

                } else {
                    for (Enumeration children = layer.getHandler().getChildren(); children.hasMoreElements(); ) {
                        handler=((ActiveNode)children.nextElement()).createOutput();
                        if (handler instanceof Resettable) {
                            Resettable dh=(Resettable)handler;
                            if (activeHandler!=null&&activeHandler!=dh) {
                                activeHandler.release();
                            }
                            if (activeHandler!=dh) {
                                dh.press(); 
                            }
                            activeLayer=layer;
                            activeHandler=dh; 
                            state=1;
                            activeLayer.mapPoint(x, y, downPoint, currentPoint); 
                            activeHandler.onDrag(downPoint.x, downPoint.y, currentPoint.x, currentPoint.y);
                            return; 
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the state and the queue, but leaves activeHandler and the cursor as they are.
     */
    public final void reset() {
        state=0;
        pendingEvents.removeAllElements();
    }

    public float getFps() {
        return fps;
    }
    public final void updateDpi() {
        int newdpi=getToolkit().getScreenResolution();
        if (newdpi!=dpi) {
            dpi=newdpi;
            dpiDirty=true;
        }
    }

    /**
     * Only grows dim, rounding each layer size to the nearest integer; with fit scaling, sizes are
     * divided by the zoom first. Returns false when there are no layers.
     */
    public final boolean expandToFit(Dimension dim) {         
        int len=layerCount();
        for (int i=0; i<len; i++) {
            Layer layer=layerAt(i);
            float w=layer.getWidth();
            float h=layer.getHeight();
            if (scaleEnabled&&fitMode) {
                w/=zoomX; 
                h/=zoomY;
            }
            if (w>dim.width) {
                dim.width=(int)(w+.5f);
            }
            if (h>dim.height) {
                dim.height=(int)(h+.5f);
            }
        }
        return len!=0;
    }

    public Component asComponent() {
        return this;
    }

    public synchronized boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * Returns null when no buffer exists or when building the snapshot is interrupted.
     */
    public final synchronized Snapshot snapshot() {
        Snapshot snapshot=null;
        if (buffer!=null) {
            try {
                snapshot=new Snapshot(buffer, bufferWidth, bufferHeight);
            } catch (InterruptedException e) {
            }
        }
        return snapshot;
    }

    public synchronized boolean isFixedScale() {
        return fixedScale;
    }

    public final Layer layerAt(int i) {
        return (Layer)layers.elementAt(i);
    }

    public final int layerCount() {
        return layers.size();
    }

    /**
     * Asks the layer against a temporary graphics of the buffer; without a buffer, nothing is ever
     * hit.
     */
    private boolean hitTest(int x, int y, Layer layer) {
        boolean hit=false;
        Graphics g;
        if (buffer!=null&&(g=buffer.getGraphics())!=null) {
            hit=layer.isHit(x, y, g); 
            g.dispose();
        }
        return hit;
    }

    public boolean isPaintPending() {
        return !painted;
    }

    /**
     * Stops counting at two, since only "more than one" matters.
     */
    public final boolean hasMultipleMatches(ImageNode node) {
        int len=layerCount();
        int matchCount=0;
        for (int i=0; i<len&&matchCount<2; i++) {
            if (layerAt(i).matches(node)) {
                matchCount++;
            }
        }
        return matchCount>1;
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }

    public void keyTyped(KeyEvent event) {
    }

    public void mouseClicked(MouseEvent event) {
        queueEvent(event, InputEvent.BUTTON1_MASK);
    }

    public void mouseDragged(MouseEvent event) {
        queueEvent(event, -1);
    }

    public void mouseEntered(MouseEvent event) {
        queueEvent(event, -1);
    }

    public void mouseExited(MouseEvent event) {
        queueEvent(event, -1);
    }

    public void mouseMoved(MouseEvent event) {
        queueEvent(event, -1);
    }

    public void mousePressed(MouseEvent event) {
        queueEvent(event, InputEvent.BUTTON1_MASK);
    }

    public void mouseReleased(MouseEvent event) {
        queueEvent(event, InputEvent.BUTTON1_MASK);
    }   

    /**
     * True while the buffer must be resized or a view change has not yet been pushed to the
     * layers.
     */
    public boolean needsRepaint() {
        return isResizePending()||viewChanged;
    }

    /**
     * Uses only the buffer as drawn by paintMatching. In scaled mode the whole buffer is stretched
     * over the component; otherwise only the clip region is copied one to one.
     */
    public synchronized void paint(Graphics graphics) {
        if (paused||buffer==null){
            return;
        }
        if (resizePending) {
            updateBuffer();
        }    
        if (fixedScale||firstLayerFlag){
            graphics.drawImage(buffer, 0, 0, getSize().width, getSize().height, this);
        }   else {
            clipBounds=graphics.getClipBounds();
            int x1=clipBounds.x;
            int y1=clipBounds.y;
            int x2=x1+clipBounds.width;
            int y2=y1+clipBounds.height;
            graphics.drawImage(buffer, x1, y1, x2, y2, x1, y1, x2, y2, this);
        }
        // paintMatching sets painted and this clears it, which is what isPaintPending reports.
        painted=false;

        // Once at least a second has passed, stores the count for that span in the ring and
        // averages all ten slots. Unused slots are zero and add to neither sum. Example: ten slots
        // of 30 frames over 1000 ms give 300/(10000/1000)=30.0, truncated to one decimal.
        frameCount++;
        long time=TimeSource.now();
        if (time-lastFpsTime>=1000){
            frameCounts[fpsIndex]=frameCount;
            frameTimes[fpsIndex]=time-lastFpsTime;
            if (++fpsIndex>=10) {
                fpsIndex=0;
            }
            frameCount=0;
            lastFpsTime=time;
            int sum=0;
            long msSum=0;
            for (int i=0; i<10; i++) {
                sum+=frameCounts[i];
                msSum+=frameTimes[i];
            }
            fps=(float)sum/(float)(msSum/1000f);
            fps=(int)(fps*10)/10f;
        }
    }

    /**
     * With scaling on, buffer-scaled mode needs a new buffer size, while fit mode only needs a new
     * zoom.
     */
    public synchronized void setLogicalSize(int width, int height) {
        logicalWidth=width;
        logicalHeight=height;
        if (scaleEnabled) {
            if (fixedScale||firstLayerFlag){
                updateBuffer();
            } else if (fitMode) {
                updateScale();
            }
        }
    }

    /**
     * Meant to run outside the listener methods, which only queue events. hasHandlers is
     * recomputed only after the layer list changes. If no layer has a handler and nothing is
     * active, queued events are dropped without being examined.
     */
    public final void processEvents(){ 
        MouseEvent event;
        int x, y;

        if (layersChanged) {
            hasHandlers=false;
            for (int i=0, len=layers.size(); i<len&&!hasHandlers; i++){
                hasHandlers=layerAt(i).getHandler()!=null;
            }
            layersChanged=false;
        }

        if (!hasHandlers&&state==0) {
            pendingEvents.removeAllElements();
        }
        while (!pendingEvents.isEmpty()) {
            synchronized (pendingEvents) {
                event=(MouseEvent)pendingEvents.firstElement();
                pendingEvents.removeElementAt(0);
            }
            x=event.getX();
            y=event.getY();
            // Maps component pixels to buffer pixels: with scaleFactor 1.5, x=300 becomes 200.
            if (isScaled) {
                x=(int)(x/scaleFactor);
                y=(int)(y/scaleFactor);
            }                 
            switch (state) {
                case 0:
                    switch (event.getID()) {
                        case MouseEvent.MOUSE_MOVED:
                            selectOnHover(x, y); 
                            break; 
                        case MouseEvent.MOUSE_PRESSED:
                            selectOnPress(x, y);
                            break;
                    }
                    break; 
                case 1:
                    switch (event.getID()) {
                        case MouseEvent.MOUSE_MOVED:
                            moveActive(x, y); 
                            break; 
                        case MouseEvent.MOUSE_PRESSED:
                            pressActive(x, y);
                            break;
                        case MouseEvent.MOUSE_EXITED:
                            releaseActive(x, y);
                            break;
                    }
                    break; 
                case 2:
                    switch (event.getID()) {
                        case MouseEvent.MOUSE_RELEASED:
                            releaseDrag(x, y); 
                            break; 
                        case MouseEvent.MOUSE_DRAGGED:
                            dragActive(x, y);
                            break;
                    }
                    break; 
                case 3:
                    switch (event.getID()) {
                        case MouseEvent.MOUSE_RELEASED:
                            finishDrag(x, y); 
                            break; 
                        case MouseEvent.MOUSE_DRAGGED:
                            dragLayer(x, y);
                            break;
                    }
                    break;
            }
        }

        // Shows the hand cursor whenever a handler is active, saving the previous cursor once and
        // restoring it when the state returns to 0.
        if (state==0){
            if (savedCursor!=null){
                setCursor(savedCursor);
                savedCursor=null;
            }

        } else if (savedCursor==null){
            savedCursor=getCursor();
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); 
        }
        idle=true;
    }

    public final void updateLayers() {
        for (int i=0, len=layerCount(); i<len; i++) {
            layerAt(i).update();
        }
    }

    public final void remove(int idx) {
        layers.removeElementAt(idx); 
        layersChanged=true;
    }

    public final void removeAll() {
        layers.removeAllElements(); 
        layersChanged=true;
    }

    /**
     * A null node or a pending view change redraws every layer. Otherwise only the first matching
     * layer and the later layers that overlap it are redrawn, clipped to the matching layer's
     * bounds.
     */
    public final synchronized void paintMatching(ImageNode node) {
        if (hidden) {
            return; 
        }

        if (buffer==null||resizePending||firstLayerChanged()) {
            updateBuffer();
        }
        if (buffer==null) {
            return; 
        }

        Graphics org=buffer.getGraphics();
        if (org==null) {
            return; 
        }

        // sizeListener is drawn first, so the layers cover it. Layers are drawn from index 0
        // upward, the reverse of the hit-test order.
        if (node==null||viewChanged) {
            if (sizeListener!=null) {
                sizeListener.draw(org);
            }

            for (int i=0, len=layerCount(); i<len; i++) {       
                Layer layer=layerAt(i);
                if (viewChanged) {
                    layer.applyView(panX, panY, zoomX, zoomY, scaleEnabled&&fitMode);
                }
                layer.draw(org);
            }
            viewChanged=false;
            org.dispose();

            painted=true;
            if (fixedScale||firstLayerFlag){
                repaint();
            }   else {
                repaint(0, 0, bufferWidth, bufferHeight);
            }
            return;
        }

        // If no layer matches, the bounds stay zero and the repaint covers an empty area.
        Layer start=null; 
        int len=layerCount();
        int x=0, y=0, w=0, h=0;
        for (int i=0; i<len; i++) {
            Layer layer=layerAt(i);
            if (start==null) { 
                if (layer.matches(node)){
                    start=layer;
                    Rectangle bounds=layer.getBounds();
                    x=bounds.x;
                    y=bounds.y;
                    w=bounds.width;
                    h=bounds.height;
                    org.setClip(x, y, w, h); 
                    layer.draw(org);
                }
            } else if (layer.overlaps(start)) {
                layer.draw(org);
            }
        }
        org.dispose(); 
        if (!isScaled) {
            repaint(x, y, w, h); 
        } else {
            // Scales the buffer rectangle to component pixels with a margin for rounding. Example:
            // x=10, w=20, scaleFactor 1.5 gives x=(int)14=14 and w=(int)34.5=34.
            repaint((int)(x*scaleFactor-1), (int)(y*scaleFactor-1), (int)(w*scaleFactor+4.5), (int)(h*scaleFactor+4.5)); 
        }
    }

    public final void setSizeListener(ImageWidget spinner) {
        sizeListener=spinner;
        if (sizeListener!=null) {
            sizeListener.setPosition(bufferWidth, bufferHeight);
        }
    }

    public synchronized void setFitMode(boolean fitMode) {
        this.fitMode=fitMode;
        updateScale();
    }

    public synchronized void setScaleEnabled(boolean scaleEnabled) {
        if (this.scaleEnabled!=scaleEnabled) {
            this.scaleEnabled=scaleEnabled;
            if (fixedScale||firstLayerFlag){
                updateBuffer();
            } else if (fitMode) {
                updateScale();
            }
        }
    }

    /**
     * Does nothing without a buffer. Fit mode uses zoom 1, unless scaling happens through zoom
     * rather than through the buffer, in which case it uses the smaller buffer-to-logical ratio.
     * Other modes use half the buffer width. Either way, pan times zoom equals half the buffer:
     * 800x600 outside fit mode gives zoom 400 and pan (1, 0.75).
     */
    private final void updateScale() {
        if (buffer!=null) {
            if (fitMode) {
                zoomX=1;
                if (!fixedScale&&!firstLayerFlag&&scaleEnabled&&logicalWidth>0 && logicalHeight>0) {
                    zoomX=Math.min((float)bufferWidth/logicalWidth, (float)bufferHeight/logicalHeight); 
                }
            } else {
                zoomX=bufferWidth/2f; 
            }
            zoomY=zoomX;

            if (!fitMode) {
                panX=1;
                panY=(float)bufferHeight/bufferWidth;
            } else {
                panX=bufferWidth/(2*zoomX);
                panY=bufferHeight/(2*zoomY);
            }
            viewChanged=true; 

        }
    }

    public synchronized void setFixedScale(boolean fixedScale) {
        if (this.fixedScale!=fixedScale) {
            this.fixedScale=fixedScale;
            // When firstLayerFlag is set, fixedScale cannot change updateBuffer's outcome, so no
            // rebuild is done.
            if (!firstLayerFlag){
                updateBuffer();
            }
        }
    }

    /**
     * A release outside the layer ends the drag fully, then re-hovers in case the pointer is now
     * over another handler.
     */
    private void finishDrag(int x, int y) {
        activeHandler.deactivate(); 
        activeHandler=null; 
        state=0;
        selectOnHover(x, y); 
    } 

    /**
     * A release on the layer deactivates the handler and returns to hover state 1, then re-hovers
     * to refresh or switch the handler.
     */
    private void releaseDrag(int x, int y) {
        activeHandler.deactivate(); 
        state=1;
        selectOnHover(x, y);
    }

    /**
     * Calls paint directly, skipping the background fill that JComponent.update does for opaque
     * components, since the buffer supplies every pixel.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }

    public final boolean isResizePending() {
        return resizePending;
    }
}
