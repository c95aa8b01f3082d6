/*
 * Builds scene nodes from decoded object values. readElement maps an element's mask to a Node
 * class, instantiates it reflectively and feeds it the element's slot values through configure;
 * createNode instead picks a holder type from the element's parent index and lets the holder load
 * the element itself. Exceptions inside these steps are swallowed, so callers see null or a partly
 * configured node rather than an error.
 */
package unnamed;

public class ElementFactory {
    /**
     * Only the mask values listed below map to a class, e.g. 3 to PanelNode and 66 to
     * ImageElement; any other value, such as 1 or 5, leaves cls null and the result null.
     * Class.newInstance needs an accessible no-argument constructor, and an exception it throws
     * also ends in null.
     */
    private static Node createElementById(int mask) {
        Class cls = null;

        try {
            switch (mask) {
            case 0:
                cls = GroupNode.class;
                break;
            case 2:
                cls = Toolbar.class;
                break;
            case 3:
                cls = PanelNode.class;
                break;
            case 4:
                cls = AudioClipNode.class;
                break;
            case 8:
                cls = AudioSourceNode.class;
                break;
            case 11:
                cls = Target.class;
                break;
            case 13:
                cls = ShadowLayer.class;
                break;
            case 15:
                cls = GlowLayer.class;
                break;
            case 17:
                cls = ForwardNode.class;
                break;
            case 18:
                cls = ColorGradientLayer.class;
                break;
            case 21:
                cls = ToggleLayer.class;
                break;
            case 24:
                cls = ActionLayer.class;
                break;
            case 26:
                cls = GradientArrayLayer.class;
                break;
            case 27:
                cls = SlideControl.class;
                break;
            case 31:
                cls = RotationTracker.class;
                break;
            case 43:
                cls = TextFont.class;
                break;
            case 45:
                cls = ContainerGroup.class;
                break;
            case 46:
                cls = Menu.class;
                break;
            case 48:
                cls = ToolbarGroup.class;
                break;
            case 50:
                cls = MenuGroup.class;
                break;
            case 51:
                cls = ClippedLayer.class;
                break;
            case 53:
                cls = SelectableGroup.class;
                break;
            case 56:
                cls = ShapeGroupLayer.class;
                break;
            case 59:
                cls = CompositeLayer.class;
                break;
            case 60:
                cls = Scroller.class;
                break;
            case 64:
                cls = SortedGroupNode.class;
                break;
            case 66:
                cls = ImageElement.class;
                break;
            case 68:
                cls = DragNode.class;
                break;
            case 71:
                cls = PairGroup.class;
                break;
            case 73:
                cls = CurveNode.class;
                break;
            case 74:
                cls = SwitchNode.class;
                break;
            case 77:
                cls = CheckboxGroup.class;
                break;
            case 78:
                cls = InterpolatedCurveNode.class;
                break;
            case 80:
                cls = Dialog.class;
                break;
            case 82:
                cls = Sound2DNode.class;
                break;
            case 86:
                cls = ChildContainerNode.class;
                break;
            case 88:
                cls = QuadGroup.class;
                break;
            case 89:
                cls = ResetOnEventNode.class;
                break;
            case 90:
                cls = MultiShapeLayer.class;
                break;
            case 91:
                cls = EnvelopeNode.class;
                break;
            case 92:
                cls = GateNode.class;
                break;
            case 94:
                cls = RoutingContainerNode.class;
                break;
            case 95:
                cls = Valuator.class;
                break;
            case 99:
                cls = WorldInfo.class;
                break;
            case 110:
                cls = Filter.class;
                break;
            case 112:
                cls = ClipElement.class;
                break;
            case 113:
                cls = Group.class;
                break;
            case 114:
                cls = PassthroughNode.class;
                break;
            case 115:
                cls = FramePanel.class;
                break;
            case 116:
                cls = ToolbarNode.class;
                break;
            case 118:
                cls = ButtonNode.class;
                break;
            case 119:
                cls = LabelNode.class;
            }
        } catch (Exception ignored) {
        }

        Node e = null;
        if (cls != null) {
            try {
                e = (Node) cls.newInstance();
            } catch (Exception ignored) {
            }
        }

        return e;
    }

    /**
     * Returns null for an unknown mask. The slot count comes from ValueCoding.countSlots for the
     * same mask, and values are copied in slot order from 0, so configure receives them by
     * position.
     */
    public static Node readElement(ObjectValue element) {
        Node e = createElementById(element.getMask());

        try {
            if (e != null) {
                int valueCount = ValueCoding.countSlots(element.getMask());
                FieldValue[] values = new FieldValue[valueCount];

                for (int i = 0; i < valueCount; ++i) {
                    values[i] = element.getValue(i);
                }

                // An exception while reading values or configuring is ignored and the node already
                // created is still returned, possibly with only some fields set.
                e.configure(values);
            }
        } catch (Exception ignored) {
        }

        return e;
    }

    /**
     * Serves parent index 30: the element is still parsed through readElement, but that node and
     * the other getters' results are dropped and null is returned, so no holder exists for it.
     */
    private static ActiveNode skipElement(ObjectValue element) {
        element.getMask();
        readElement(element);
        element.isRef();
        element.hasId();
        element.getIndex();
        return null;
    }

    /**
     * Only parent indexes 0, 1, 3 and 27 produce a holder, each built with a null owner, -1
     * indices and a null class name; index 30 and all others give null.
     */
    public static ActiveNode createNode(ObjectValue element) {
        ActiveNode res = null;
        switch (element.getParentIndex()) {
        case 0:
            res = new Link(null, -1, -1, -1, null);
            break;
        case 1:
            res = new Sf3dNodeHolder(null, -1, -1, -1, null);
            break;
        case 3:
            res = new ShapeHolder(null, -1, -1, -1, null);
            break;
        case 27:
            res = new ShapeElement(null, -1, -1, -1, null);
            break;
        case 30:
            return skipElement(element);
        }

        if (res != null) {
            // The holder configures itself from the element, passed on as a FieldValue; load runs
            // only when a holder was created.
            res.load((FieldValue) element);
        }

        return res;
    }
}
