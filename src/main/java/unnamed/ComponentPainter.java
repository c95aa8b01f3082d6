/*
 * Keeps a LayerContainer in step with a scene: it wraps each Dialog in an ImageNode layer chosen
 * by its body shape's class, and each Sound2DNode in a ContainerTracker. It also keeps a
 * most-recent-first stack of Target views, whose top widget drives sizing and hover state. Scene
 * changes arrive through onRenderEvent, whose widgetType selects attach, detach, update or source
 * assignment, while the listener and mark methods only set dirty flags. update then reads those
 * flags to rebuild, re-source, resize or repaint the renderer, and clears them at its end, so
 * marks made between updates accumulate.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public final class ComponentPainter
    implements NodeVisitor, Renderer
{

    /**
     * Set by resolveActive when exactly one animated, composite scaled-image layer exists and no
     * other layer shares its source; pendingLayer then holds that layer.
     */
    public boolean hasPending;
    public ImageNode pendingLayer;
    /**
     * Set by hasPendingLayers when the only layer whose image updated is pendingLayer, which lets
     * update paint that layer alone.
     */
    public boolean hasPendingLayer;
    /**
     * Becomes true once the first Target has been attached and moved to the top; reattach resets
     * it.
     */
    private boolean attached;
    private boolean rootChanged;
    private boolean visibleFlag;
    private boolean structureDirty;
    private boolean orderChanged;
    private boolean componentsChanged;
    private boolean layoutChanged;
    private boolean rendererDirty;
    private boolean dialogDirty;
    private boolean pendingFlag;
    private boolean repaintRequested;
    private boolean resizeRequested;

    public ComponentPainter(boolean flag)
    {
        // viewStack has to exist before the renderer call below, since getTop falls back to the
        // stack's root target while the stack is empty.
        layers = new Vector();
        components = new Vector();
        viewStack = new ViewStack();
        try
        {
            // flag picks LayerCanvas when true and AwtLayerCanvas otherwise; both are used only
            // through the LayerContainer calls.
            renderer = (LayerContainer)(flag ? new LayerCanvas() : new AwtLayerCanvas());
        }
        catch(Throwable throwable) { }
        renderer.setSizeListener((ImageWidget)viewStack.getTop().getWidget());
    }

    public static Class getImageClass()
    {
        return imageClass;
    }

    public void attachLayer(Dialog item, PlatformFactory renderctx, Viewport node2, PlatformFactory renderctx1)
    {
        // Only items that already have an ImageNode widget get an extra layer, and only when
        // extraClass is set. The new layer goes to the end of the renderer, and an exception
        // during setup is swallowed before the layer is added.
        ImageNode imagenode = (ImageNode)item.getWidget();
        if(imagenode != null)
            if(extraClass != null)
            {
                try
                {
                    Layer node = (Layer)extraClass.newInstance();
                    node.setup(imagenode, renderctx, node2, renderctx1);
                    imagenode.refresh(true);
                    renderer.addLayer(node, -1);
                }
                catch(Exception exception) { }
                return;
            }
    }

    public void trackTarget(Node node)
    {
        Target pixelsource = (Target)node;
        // A true holder value moves the target to the top and always forces a refresh; a false one
        // removes it and forces a refresh only when it was the top.
        if(pixelsource.holder.getValue())
        {
            viewStack.moveToTop(pixelsource);
            refreshNeeded = true;
        } else
        {
            refreshNeeded |= viewStack.remove(pixelsource);
        }
    }

    public void onTargetEntered(Node node)
    {
        // Only the top target counts; update later refreshes its widget, passing pressChanged.
        if((Target)node == viewStack.getTop())
            hoverChanged = true;
    }

    public void onTargetExited(Node node)
    {
        if((Target)node == viewStack.getTop())
            pressChanged = true;
    }

    public void resolveActive()
    {
        // Both outputs are reset first, so any case that fails the tests below leaves no pending
        // layer.
        hasPending = false;
        pendingLayer = null;
        if(scaledImageClass != null)
        {
            int i = 0;
            ImageNode imagenode = null;
            for(Enumeration enumeration = layers.elements(); enumeration.hasMoreElements();)
            {
                ImageNode imagenode1 = (ImageNode)enumeration.nextElement();
                // The count stops at a second animated scaled image, or at a first one that is not
                // composite, which leaves imagenode null; either way no layer becomes pending.
                if(scaledImageClass.isInstance(imagenode1) && imagenode1.isAnimated())
                {
                    i++;
                    if(i > 1 || !imagenode1.isComposite())
                        break;
                    imagenode = imagenode1;
                }
            }

            if(i == 1 && imagenode != null)
            {
                boolean flag = false;
                ImageSource imagesource = imagenode.getSource();
                // The candidate is rejected if any other layer has the same ImageSource, or if the
                // renderer reports multiple matches for it.
                for(Enumeration enumeration1 = layers.elements(); enumeration1.hasMoreElements();)
                {
                    ImageNode imagenode2 = (ImageNode)enumeration1.nextElement();
                    if(imagenode2 != imagenode && imagenode2.getSource() == imagesource)
                    {
                        flag = true;
                        break;
                    }
                }

                if(!flag && !renderer.hasMultipleMatches(imagenode))
                {
                    hasPending = true;
                    pendingLayer = imagenode;
                }
            }
        }
    }

    public void markComponentsChanged(Node node)
    {
        componentsChanged = true;
    }

    public void addListener(ActiveNode activenode)
    {
        // Every add marks the structure dirty and posts event code 1 through addNodeEvent. Link
        // and Sf3dNodeHolder stop there, a Button marks dialogs dirty, and any other node marks
        // the renderer dirty.
        structureDirty = true;
        addNodeEvent(activenode, 1);
        if((activenode instanceof Link) || (activenode instanceof Sf3dNodeHolder))
            return;
        if(activenode instanceof Button)
            dialogDirty = true;
        else
            rendererDirty = true;
    }

    public void flushRenderer()
    {
        renderer.reset();
    }

    public void onRenderEvent(Object hint, int flags, int widgetType, PlatformFactory renderctx, InterpolatedValue clip, boolean connectionsDirty, Viewport node2, PlatformFactory renderctx1)
    {
        // flag 4 marks items, flag 8 containers, flag 16 targets
        switch(widgetType)
        {
        // Attach: items get an ImageNode layer, Sound2DNode containers get a tracker, and targets
        // get an image widget. The first target seen after construction or reattach goes to the
        // top of the view stack.
        case 0:
            if((flags & 4) != 0)
            {
                Dialog item1 = (Dialog)hint;
                attachItem(item1);
            } else
            if((flags & 8) != 0)
            {
                if(hint instanceof Sound2DNode)
                {
                    Sound2DNode node4 = (Sound2DNode)hint;
                    attachContainer(node4);
                }
            } else
            if((flags & 16) != 0 && (hint instanceof Target))
            {
                Target pixelsource1 = (Target)hint;
                pixelsource1.setWidget(ViewStack.createWidget(pixelsource1));
                if(!attached)
                {
                    attached = true;
                    viewStack.moveToTop(pixelsource1);
                }
            }
            break;

        // Detach: the widget is cleared from the node and dropped from layers or components, and a
        // removed target forces a refresh only if it was on top.
        case 1:
            if((flags & 4) != 0)
            {
                Dialog item = (Dialog)hint;
                ImageNode imagenode1 = (ImageNode)item.getWidget();
                if(imagenode1 != null)
                {
                    item.setWidget(null);
                    layers.removeElement(imagenode1);
                }
            } else
            if((flags & 8) != 0)
            {
                if(hint instanceof Sound2DNode)
                {
                    Sound2DNode node1 = (Sound2DNode)hint;
                    SourceTracker sourcetracker = (SourceTracker)node1.getWidget();
                    node1.setWidget(null);
                    if(sourcetracker != null)
                        sourcetracker.resetDirty();
                    components.removeElement(sourcetracker);
                }
            } else
            if((flags & 16) != 0 && (hint instanceof Target))
            {
                Target pixelsource = (Target)hint;
                refreshNeeded |= viewStack.remove(pixelsource);
            }
            break;

        // Update: only when connectionsDirty do items get their extra layer from attachLayer;
        // trackers are updated with the flag either way.
        case 2:
            if((flags & 4) != 0)
            {
                if(connectionsDirty)
                {
                    Dialog item2 = (Dialog)hint;
                    attachLayer(item2, renderctx, node2, renderctx1);
                }
            } else
            if((flags & 8) != 0)
            {
                if(hint instanceof Sound2DNode)
                {
                    Sound2DNode node = (Sound2DNode)hint;
                    SourceTracker sourcetracker1 = (SourceTracker)node.getWidget();
                    if(sourcetracker1 != null)
                        sourcetracker1.update(connectionsDirty);
                }
            }
            break;

        // Source assignment: each item with a layer, when connectionsDirty, takes the next
        // renderer layer by childIndex. This relies on items being visited in the order their
        // layers sit in the renderer; update resets childIndex to 0 before requesting this pass.
        case 3:
            if((flags & 4) != 0)
            {
                Dialog item3 = (Dialog)hint;
                ImageNode imagenode = (ImageNode)item3.getWidget();
                if(connectionsDirty && imagenode != null)
                    renderer.layerAt(childIndex++).setSource(renderctx, renderctx1);
            }
            break;

        default:
            return;
        }
    }

    public float getSpeed()
    {
        return renderer.getFps();
    }

    public Object getContainer()
    {
        return container;
    }

    public Component getComponent()
    {
        return renderer.asComponent();
    }

    public boolean isActive()
    {
        return renderer.isScaleEnabled();
    }

    public Snapshot getState()
    {
        return renderer.snapshot();
    }

    public boolean isReady()
    {
        return renderer.isFixedScale();
    }

    public boolean hasPendingLayers()
    {
        // Every layer's updateImage runs, since the loop never stops early. hasPendingLayer ends
        // true only if exactly one layer updated and it is pendingLayer, because a second update
        // sets it false for good.
        hasPendingLayer = false;
        int i = 0;
        for(Enumeration enumeration = layers.elements(); enumeration.hasMoreElements();)
        {
            ImageNode imagenode = (ImageNode)enumeration.nextElement();
            if(imagenode.updateImage())
            {
                i++;
                hasPendingLayer = i == 1 && imagenode == pendingLayer;
            }
        }

        return i > 0;
    }

    public boolean anyLayerDirty()
    {
        boolean flag = false;
        for(Enumeration enumeration = layers.elements(); enumeration.hasMoreElements();)
        {
            ImageNode imagenode = (ImageNode)enumeration.nextElement();
            // The |= keeps calling isLoaded on every layer rather than stopping at the first true
            // one.
            flag |= imagenode.isLoaded();
        }

        return flag;
    }

    public void removeListener(ActiveNode activenode)
    {
        structureDirty = true;
        // A ShapeElement empties all layers at once and posts event 0 through the container with
        // no node; any other node posts event 0 on itself.
        if(activenode instanceof ShapeElement)
        {
            layers.removeAllElements();
            addNodeEvent(null, 0);
        } else
        {
            addNodeEvent(activenode, 0);
        }
        if((activenode instanceof Link) || (activenode instanceof Sf3dNodeHolder))
            return;
        if(activenode instanceof Button)
            dialogDirty = true;
        else
            rendererDirty = true;
    }

    public boolean hasSingleChild()
    {
        boolean flag = false;
        // True only with exactly one renderer layer that is opaque; update then resizes even when
        // not visible.
        if(renderer.layerCount() == 1)
            flag = renderer.layerAt(0).isOpaque();
        return flag;
    }

    public boolean isBusy()
    {
        return renderer.isPaintPending();
    }

    public boolean isPaused()
    {
        return renderer.needsRepaint();
    }

    public void setLogicalSize(int i, int j)
    {
        renderer.setLogicalSize(i, j);
    }

    public void resumeRenderer()
    {
        renderer.processEvents();
    }

    public void setLayersEnabled(boolean flag)
    {
        for(Enumeration enumeration = layers.elements(); enumeration.hasMoreElements();)
            ((ImageNode)enumeration.nextElement()).refresh(flag);

    }

    public void setComponentsEnabled(boolean flag)
    {
        for(Enumeration enumeration = components.elements(); enumeration.hasMoreElements();)
            ((SourceTracker)enumeration.nextElement()).onActiveChanged(flag);

    }

    public void update(boolean flag)
    {
        boolean flag2 = false;
        boolean flag3 = false;
        boolean flag4 = false;
        // An explicit update or markResizeDirty re-enables and refreshes every tracker first.
        if(flag || repaintRequested)
        {
            setComponentsEnabled(true);
            notifyComponents();
        }
        // Structural changes rebuild everything: the renderer is emptied, trackers are disposed, a
        // pass with event code 2 is scheduled, trackers are refreshed and the pending layer is
        // chosen again.
        if(structureDirty || componentsChanged || layoutChanged)
        {
            renderer.removeAll();
            disposeComponents();
            requestPaint(true);
            notifyComponents();
            resolveActive();
            flag2 = true;
        } else
        if(orderChanged || resizeRequested)
        {
            childIndex = 0;
            requestPaint(false);
            if(orderChanged)
                flag2 = true;
        }
        flag4 = anyLayerDirty();
        if(rendererDirty || flag || flag4 || dialogDirty)
        {
            // Layers are enabled only when dialogs are dirty or some layer is loaded; otherwise
            // they are refreshed with false.
            boolean flag5 = dialogDirty || flag4;
            setLayersEnabled(flag5);
            renderer.updateLayers();
            flag2 = true;
            flag3 = true;
        }
        hasPendingLayer = false;
        // This reduces to !flag3 || !dialogDirty; hasPendingLayers, and with it every layer's
        // updateImage, runs only when that holds.
        boolean flag6 = (!flag3 || flag3 && !dialogDirty) && hasPendingLayers();
        // set when only the pending layer needs painting
        boolean flag7 = false;
        // If the sole updated layer is the one resolveActive picked, only it is painted; any other
        // image update sets flag2 as other changes do.
        if(flag6)
            if(hasPending && hasPendingLayer)
                flag7 = true;
            else
                flag2 = true;
        // getTop falls back to the root target, so the widget can be null only when createWidget
        // failed.
        ImageWidget imagewidget = (ImageWidget)viewStack.getTop().getWidget();
        if(flag && imagewidget != null && imagewidget.loadSource())
            flag2 = true;
        if(imagewidget != null && imagewidget.refreshSource())
            flag2 = true;
        // A new top target or a root change rebinds the renderer's size listener to the current
        // widget.
        if(rootChanged || refreshNeeded)
        {
            renderer.setSizeListener(imagewidget);
            if(imagewidget != null)
                imagewidget.refresh(true);
            flag2 = true;
        }
        if(hoverChanged || pressChanged)
        {
            if(imagewidget != null)
                imagewidget.refresh(pressChanged);
            flag2 = true;
        }
        flag2 |= renderer.needsRepaint();
        if(flag2 || flag7)
        {
            // The container is resized only when it is not locked and is either visible or holding
            // one opaque layer, and only to a positive size from expandToFit.
            if(!container.isLocked() && (visibleFlag || hasSingleChild()))
            {
                Dimension dimension = new Dimension(0, 0);
                if(renderer.expandToFit(dimension) && dimension.width > 0 && dimension.height > 0)
                    container.setSize(dimension.width, dimension.height);
            }
            // paintMatching gets pendingLayer only when nothing but that layer changed; in every
            // other case it gets null.
            ImageNode layer = flag7 && !flag2 ? pendingLayer : null;
            renderer.paintMatching(layer);
        }
        // All change flags are cleared together at the end, so the next update sees only changes
        // marked after this point.
        structureDirty = false;
        componentsChanged = false;
        orderChanged = false;
        layoutChanged = false;
        rendererDirty = false;
        dialogDirty = false;
        pendingFlag = false;
        repaintRequested = false;
        resizeRequested = false;
        rootChanged = false;
        refreshNeeded = false;
        hoverChanged = false;
        pressChanged = false;
    }

    public void requestPaint(boolean flag)
    {
        // 12 is 4 | 8, the item and container bits tested in onRenderEvent; flag selects event
        // code 2 for a rebuild and 3 for a source-only pass.
        container.schedule(this, 12, 67, flag ? 2 : 3, 0L);
    }

    public void reattach(ActiveNode activenode)
    {
        // Clearing attached lets the next attached target become the top, and rootChanged makes
        // update rebind the size listener.
        attached = false;
        structureDirty = true;
        viewStack.clear();
        rootChanged = true;
        addNodeEvent(activenode, 0);
    }

    public void disposeComponents()
    {
        for(Enumeration enumeration = components.elements(); enumeration.hasMoreElements();)
            ((SourceTracker)enumeration.nextElement()).dispose();

    }

    public void markJobPending()
    {
        resizeRequested = true;
    }

    public void setVisible(boolean flag)
    {
        // visibleFlag lets update resize the container from the renderer's fit size.
        visibleFlag = flag;
        renderer.setFitMode(flag);
    }

    public void setScaleEnabled(boolean flag)
    {
        renderer.setScaleEnabled(flag);
    }

    public void setDefaults(Defaults defaults)
    {
        container = defaults;
    }

    public void attachItem(Dialog item)
    {
        ImageNode imagenode = null;
        Class class1 = null;
        GeometryNode list2 = item.bodyItem.getShape();
        Toolbar header = item.headerItem.getShape();
        Frame headerChild = header != null ? header.itemB.getShape() : null;
        if(list2 != null)
        {
            // The body shape picks the layer class, and the first match wins in the order tested.
            // No match, or a failed instantiation, leaves the item without a widget.
            if(shadowClass != null && shadowClass.isInstance(list2))
                class1 = scaledImageClass;
            else
            if(glowClass != null && glowClass.isInstance(list2))
                class1 = circleClass;
            else
            if(checkboxClass != null && checkboxClass.isInstance(list2))
                class1 = borderedImageClass;
            else
            if(quadClass != null && quadClass.isInstance(list2))
                class1 = textClass;
            else
            if(menuClass != null && menuClass.isInstance(list2))
                class1 = polylineClass;
            else
            if(toolbarClass != null && toolbarClass.isInstance(list2))
                class1 = polygonClass;
            else
            if(pairClass != null && pairClass.isInstance(list2))
                class1 = pointClass;
            else
            if(slideControlClass != null && slideControlClass.isInstance(list2))
                class1 = curveClass;
            if(class1 != null)
                try
                {
                    imagenode = (ImageNode)class1.newInstance();
                    imagenode.setNode(item);
                }
                catch(Exception exception) { }
        }
        if(imagenode != null)
        {
            item.setWidget(imagenode);
            layers.addElement(imagenode);
        }
    }

    public void attachContainer(Sound2DNode node2)
    {
        ContainerTracker tracker = null;
        Paintable shape = node2.layerC.getShape();
        // Both audio shape types get the same ContainerTracker; any other shape, or none, gets no
        // tracker.
        if(shape != null)
            if(shape instanceof AudioClipNode)
                tracker = new ContainerTracker(node2);
            else
            if(shape instanceof AudioSourceNode)
                tracker = new ContainerTracker(node2);
        if(tracker != null)
        {
            node2.setWidget(tracker);
            components.addElement(tracker);
        }
    }

    public void setFixedScale(boolean flag)
    {
        renderer.setFixedScale(flag);
    }

    public void replaceItem(Dialog item)
    {
        // The old layer is dropped before attachItem builds a new one, and componentsChanged makes
        // the next update rebuild the renderer.
        ImageNode imagenode = (ImageNode)item.getWidget();
        if(imagenode != null)
        {
            layers.removeElement(imagenode);
            item.setWidget(null);
        }
        attachItem(item);
        componentsChanged = true;
    }

    public void markLayoutDirty()
    {
        rendererDirty = true;
    }

    public void markRepaintDirty()
    {
        dialogDirty = true;
    }

    public void markResizeDirty()
    {
        repaintRequested = true;
    }

    public void onSizeChanged(Node node)
    {
        layoutChanged = true;
    }

    public void onOrderChanged(Node node)
    {
        orderChanged = true;
    }

    public void addNodeEvent(ActiveNode activenode, int i)
    {
        // 28 sets the item, container and target bits 4, 8 and 16. Without a node, the event goes
        // through the container scheduler instead of the node's render.
        int j = 12 | 0x10;
        if(activenode == null)
            container.schedule(this, j, 17, i, 0L);
        else
            activenode.render(this, j, 17, i, null, null, true, null, 0L, null, null);
    }

    public void notifyComponents()
    {
        for(Enumeration enumeration = components.elements(); enumeration.hasMoreElements();)
        {
            SourceTracker sourcetracker = (SourceTracker)enumeration.nextElement();
            sourcetracker.refresh();
        }

    }

    /**
     * Each key class tested in attachItem is paired with the layer class created for it, for
     * example shadowClass with scaledImageClass and glowClass with circleClass.
     */
    private static Class shadowClass;
    private static Class scaledImageClass;
    private static Class glowClass;
    private static Class circleClass;
    private static Class slideControlClass;
    private static Class curveClass;
    private static Class toolbarClass;
    private static Class polygonClass;
    private static Class menuClass;
    private static Class polylineClass;
    private static Class pairClass;
    private static Class pointClass;
    private static Class checkboxClass;
    private static Class borderedImageClass;
    private static Class quadClass;
    private static Class textClass;
    /**
     * imageClass builds the widgets for targets in ViewStack.createWidget, and extraClass builds
     * the extra layers in attachLayer.
     */
    private static Class imageClass;
    private static Class extraClass;
    /**
     * Set by setDefaults; update, requestPaint and addNodeEvent need it set before they use it.
     */
    private Defaults container;
    private LayerContainer renderer;
    private final Vector layers;
    private final Vector components;
    private final ViewStack viewStack;
    /**
     * Index of the next renderer layer to receive a source in the source pass of onRenderEvent.
     */
    private int childIndex;
    private boolean pressChanged;
    private boolean hoverChanged;
    private boolean refreshNeeded;

    // The renderer for each geometry: the AWT ones, the Java2D ones where Graphics2D is there.
    static 
    {
        try
        {
            shadowClass = ShadowLayer.class;
        }
        catch(Exception exception) { }
        try
        {
            glowClass = GlowLayer.class;
        }
        catch(Exception exception1) { }
        try
        {
            slideControlClass = SlideControl.class;
        }
        catch(Exception exception2) { }
        try
        {
            toolbarClass = ToolbarGroup.class;
        }
        catch(Exception exception3) { }
        try
        {
            menuClass = MenuGroup.class;
        }
        catch(Exception exception4) { }
        try
        {
            pairClass = PairGroup.class;
        }
        catch(Exception exception5) { }
        try
        {
            checkboxClass = CheckboxGroup.class;
        }
        catch(Exception exception6) { }
        try
        {
            quadClass = QuadGroup.class;
        }
        catch(Exception exception7) { }
        try
        {
            scaledImageClass = ScaledImage.class;
        }
        catch(Exception exception8) { }
        try
        {
            circleClass = CircleShape.class;
        }
        catch(Exception exception9) { }
        try
        {
            curveClass = CurvedShape.class;
        }
        catch(Exception exception10) { }
        try
        {
            polygonClass = ColoredPolygonShape.class;
        }
        catch(Exception exception11) { }
        try
        {
            polylineClass = PolylineGraphic.class;
        }
        catch(Exception exception12) { }
        try
        {
            pointClass = PointSetGraphic.class;
        }
        catch(Exception exception13) { }
        try
        {
            borderedImageClass = BorderedImageGraphic.class;
        }
        catch(Exception exception14) { }
        try
        {
            textClass = TextGraphic.class;
        }
        catch(Exception exception15) { }
        try
        {
            imageClass = FilledImageGraphic.class;
        }
        catch(Exception exception16) { }
        try
        {
            extraClass = PlaceholderElement.class;
        }
        catch(Exception exception17) { }
        // Only the layer classes are replaced here; the key classes tested in attachItem stay the
        // same.
        if(Platform.hasGraphics())
        {
            try
            {
                scaledImageClass = ScaledImageGraphic.class;
            }
            catch(Exception exception18) { }
            try
            {
                circleClass = EllipseShape.class;
            }
            catch(Exception exception19) { }
            try
            {
                curveClass = CurveShape.class;
            }
            catch(Exception exception20) { }
            try
            {
                polygonClass = PolygonShape.class;
            }
            catch(Exception exception21) { }
            try
            {
                polylineClass = PolylineShape.class;
            }
            catch(Exception exception22) { }
            try
            {
                pointClass = PointShape.class;
            }
            catch(Exception exception23) { }
            try
            {
                borderedImageClass = PathShape.class;
            }
            catch(Exception exception24) { }
            try
            {
                textClass = TextShape.class;
            }
            catch(Exception exception25) { }
            try
            {
                imageClass = ImageShape.class;
            }
            catch(Exception exception26) { }
            try
            {
                extraClass = ShapeTransform.class;
            }
            catch(Exception exception27) { }
        }
    }

    /**
     * Index 0 is the top, and getTop falls back to a root target made in the constructor, so it
     * never returns null.
     */
    private static class ViewStack
    {

        public void moveToTop(Target pixelsource)
        {
            // The target is removed before insertion, so it appears in the stack at most once.
            if(stack.size() > 0)
            {
                if(stack.firstElement() != pixelsource)
                {
                    stack.removeElement(pixelsource);
                    stack.insertElementAt(pixelsource, 0);
                }
            } else
            {
                stack.insertElementAt(pixelsource, 0);
            }
        }

        public static ImageWidget createWidget(Target pixelsource)
        {
            ImageWidget widget = null;
            // Returns null when imageClass is unset, or when instantiation or attach fails.
            if(ComponentPainter.getImageClass() != null)
                try
                {
                    widget = (ImageWidget)ComponentPainter.getImageClass().newInstance();
                    widget.attach(pixelsource);
                }
                catch(Exception exception) { }
            return widget;
        }

        public void clear()
        {
            stack.removeAllElements();
        }

        public Target getTop()
        {
            Target pixelsource = null;
            if(stack.size() > 0)
                pixelsource = (Target)stack.firstElement();
            else
                pixelsource = root;
            return pixelsource;
        }

        public boolean remove(Target pixelsource)
        {
            boolean flag = false;
            if(stack.size() > 0)
            {
                // The result tells callers whether the removed target was the top, the only case
                // in which they set refreshNeeded.
                flag = stack.firstElement() == pixelsource;
                stack.removeElement(pixelsource);
                stack.size();
            }
            return flag;
        }

        public Target root;
        public Vector stack;

        public ViewStack()
        {
            stack = new Vector(4, 4);
            root = new Target();
            root.setWidget(createWidget(root));
        }
    }

}
