package unnamed;

public class ElementFactory {
    private static Element3 createElementById(int mask) {
        Class cls = null;

        try {
            switch (mask) {
            case 0:
                cls = Class.forName("I4qx");
                break;
            case 2:
                cls = Class.forName("I4pj");
                break;
            case 3:
                cls = Class.forName("I4qy");
                break;
            case 4:
                cls = Class.forName("I4pd");
                break;
            case 8:
                cls = Class.forName("I4pa");
                break;
            case 11:
                cls = Class.forName("I4u");
                break;
            case 13:
                cls = Class.forName("I4mx");
                break;
            case 15:
                cls = Class.forName("I4mz");
                break;
            case 17:
                cls = Class.forName("I4qz");
                break;
            case 18:
                cls = Class.forName("I4q0");
                break;
            case 21:
                cls = Class.forName("I4q1");
                break;
            case 24:
                cls = Class.forName("I4q2");
                break;
            case 26:
                cls = Class.forName("I4q3");
                break;
            case 27:
                cls = Class.forName("I4m0");
                break;
            case 31:
                cls = Class.forName("I4q4");
                break;
            case 43:
                cls = Class.forName("I4ql");
                break;
            case 45:
                cls = Class.forName("I4q5");
                break;
            case 46:
                cls = Class.forName("I4pg");
                break;
            case 48:
                cls = Class.forName("I4m1");
                break;
            case 50:
                cls = Class.forName("I4m2");
                break;
            case 51:
                cls = Class.forName("I4q8");
                break;
            case 53:
                cls = Class.forName("I4q7");
                break;
            case 56:
                cls = Class.forName("I4n2");
                break;
            case 59:
                cls = Class.forName("I4n0");
                break;
            case 60:
                cls = Class.forName("I4ph");
                break;
            case 64:
                cls = Class.forName("I4rd");
                break;
            case 66:
                cls = Class.forName("I4de");
                break;
            case 68:
                cls = Class.forName("I4re");
                break;
            case 71:
                cls = Class.forName("I4m3");
                break;
            case 73:
                cls = Class.forName("I4rf");
                break;
            case 74:
                cls = Class.forName("I4rg");
                break;
            case 77:
                cls = Class.forName("I4m4");
                break;
            case 78:
                cls = Class.forName("I4rh");
                break;
            case 80:
                cls = Class.forName("I4pi");
                break;
            case 82:
                cls = Class.forName("I4pe");
                break;
            case 86:
                cls = Class.forName("I4rj");
                break;
            case 88:
                cls = Class.forName("I4m5");
                break;
            case 89:
                cls = Class.forName("I4rk");
                break;
            case 90:
                cls = Class.forName("I4n3");
                break;
            case 91:
                cls = Class.forName("I4rl");
                break;
            case 92:
                cls = Class.forName("I4rm");
                break;
            case 94:
                cls = Class.forName("I4rn");
                break;
            case 95:
                cls = Class.forName("I4ro");
                break;
            case 99:
                cls = Class.forName("I4rp");
                break;
            case 110:
                cls = Class.forName("I4pf");
                break;
            case 112:
                cls = Class.forName("I4du");
                break;
            case 113:
                cls = Class.forName("I4pl");
                break;
            case 114:
                cls = Class.forName("I4ri");
                break;
            case 115:
                cls = Class.forName("I4q9");
                break;
            case 116:
                cls = Class.forName("I4ra");
                break;
            case 118:
                cls = Class.forName("I4rb");
                break;
            case 119:
                cls = Class.forName("I4rc");
            }
        } catch (Exception ignored) {
        }

        Element3 e = null;
        if (cls != null) {
            try {
                e = (Element3) cls.newInstance();
            } catch (Exception ignored) {
            }
        }

        return e;
    }

    public static Element3 readElement(ObjectValue element) {
        Element3 e = createElementById(element.getMask());

        try {
            if (e != null) {
                int valueCount = ValueCoding.countSlots(element.getMask());
                Value2[] values = new Value2[valueCount];

                for (int i = 0; i < valueCount; ++i) {
                    values[i] = element.getValue(i);
                }

                e.configure(values);
            }
        } catch (Exception ignored) {
        }

        return e;
    }

    private static ActiveNode skipElement(ObjectValue element) {
        element.getMask();
        readElement(element);
        element.isRef();
        element.hasId();
        element.getIndex();
        return null;
    }

    public static ActiveNode createNode(ObjectValue element) {
        ActiveNode res = null;
        switch (element.getParentIndex()) {
        case 0:
            res = new Link(null, -1, -1, -1, null);
            break;
        case 1:
            res = new SampleDescriptionBox2(null, -1, -1, -1, null);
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
            res.load((Value2) element);
        }

        return res;
    }
}
