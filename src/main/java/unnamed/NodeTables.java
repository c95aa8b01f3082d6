package unnamed;

import java.io.IOException;

/**
 * The BIFS node coding tables (ISO/IEC 14496-11, node coding tables): for each
 * node type its fields with their event kinds, field types and DEF/IN/OUT/DYN
 * ids, and for each node data type (NDT) and BIFS version the node types it
 * holds, their local codes and the bits of a local code.
 *
 * Node types are the global node codes 0..119 (v1 0..99, v2 100..111,
 * v3 112..114, v4 115..119). NDTs are numbered 0..30 for the v1 NDTs in
 * alphabetical order (0 SF2DNode, 1 SF3DNode, 2 SFAppearanceNode, 3 SFAudioNode,
 * 4 SFBackground2DNode, 5 SFBackground3DNode, 6 SFColorNode, 7 SFCoordinate2DNode,
 * 8 SFCoordinateNode, 9 SFExpressionNode, 10 SFFAPNode, 11 SFFDPNode, 12 SFFITNode,
 * 13 SFFaceDefMeshNode, 14 SFFaceDefTablesNode, 15 SFFaceDefTransformNode,
 * 16 SFFogNode, 17 SFFontStyleNode, 18 SFGeometryNode, 19 SFLinePropertiesNode,
 * 20 SFMaterialNode, 21 SFNavigationInfoNode, 22 SFNormalNode, 23 SFStreamingNode,
 * 24 SFTextureCoordinateNode, 25 SFTextureNode, 26 SFTextureTransformNode,
 * 27 SFTopNode, 28 SFViewpointNode, 29 SFVisemeNode, 30 SFWorldNode), then
 * 31 SFBAPNode, 32 SFBDPNode, 33 SFBodyDefTableNode,
 * 34 SFBodySegmentConnectionHintNode, 35 SFPerceptualParameterNode (v2),
 * 36 SFTemporalNode (v3) and 37 SFViewportNode (no node in versions 1-4).
 *
 * The tables are strings read by TableDecoder (each symbol is a char, numbers
 * stored plus 5). A field is one number: field type (1 SFBool, 2 SFCommandBuffer,
 * 3 SFColor, 5 SFFloat, 6 SFImage, 7 SFInt32, 8 SFNode, 9 SFRotation,
 * 10 SFScript, 11 SFString, 12 SFTime, 13 SFURL, 14 SFVec2f, 15 SFVec3f)
 * + 16 if MF + 32 * event kind (0 field, 1 exposedField, 2 eventIn, 3 eventOut)
 * + 128 if it has a DYN id + 256 * NDT (node fields).
 */
public class NodeTables
{
    /** First global node code after each BIFS version. */
    private static final int[] VERSION_END = { 100, 112, 115, 120 };

    /** Number of NDTs. */
    private static final int NDT_COUNT = 38;

    /** Per node code: the NDTs the node belongs to (its local code in each follows the node code order within its version). */
    private static final String NODE_TYPES = "\2\175"
        + "\2\10\5\6\43\2\11\5\6\34\43\2\7\7\43\2\7\10\43\2\10\10\34\43\2\7\10\43\2\7\10\43\2\7\10\43\2\10\10\34\43\2\7\10\43" // 0-9 Anchor..AudioSwitch
        + "\2\10\6\12\43\2\11\5\6\11\43\2\7\6\43\2\7\27\43\2\7\27\43\2\7\27\43\2\7\6\43\2\7\13\43\2\10\5\6\43\2\7\36\43" // 10-19 Background..CompositeTexture2D
        + "\2\7\36\43\2\10\5\6\43\2\7\27\43\2\7\15\43\2\7\14\43\2\7\6\43\2\10\5\6\43\2\7\27\43\2\7\27\43\2\7\6\43" // 20-29 CompositeTexture3D..CylinderSensor
        + "\2\7\6\43\2\10\5\6\43\2\7\27\43\2\7\16\43\2\7\27\43\2\10\5\6\43\2\7\22\43\2\7\23\43\2\7\24\43\2\7\17\43" // 30-39 DirectionalLight..FAP
        + "\2\7\20\43\2\7\21\43\2\10\6\25\43\2\7\26\43\2\10\5\6\43\2\11\5\6\40\43\2\7\36\43\2\7\27\43\2\7\27\43\2\7\27\43" // 40-49 FDP..IndexedLineSet
        + "\2\7\27\43\2\11\5\6\34\43\2\10\5\6\43\2\11\5\6\40\43\2\11\5\6\40\43\2\10\5\6\43\2\7\30\43\2\7\6\43\2\7\31\43\2\7\31\43" // 50-59 IndexedLineSet2D..Material2D
        + "\2\10\34\36\43\2\10\6\32\43\2\7\33\43\2\7\6\43\2\11\5\6\40\43\2\7\6\43\2\7\36\43\2\7\6\43\2\10\5\6\43\2\7\6\43" // 60-69 MovieTexture..PointLight
        + "\2\7\27\43\2\7\27\43\2\7\6\43\2\10\5\6\43\2\10\5\6\43\2\7\6\43\2\10\5\6\43\2\7\27\43\2\10\5\6\43\2\10\5\6\43" // 70-79 PointSet..Script
        + "\2\10\5\6\43\2\7\6\43\2\10\5\6\43\2\7\27\43\2\7\6\43\2\7\6\43\2\10\5\6\43\2\10\5\6\43\2\7\27\43\2\7\35\43" // 80-89 Shape..TextureCoordinate
        + "\2\7\37\43\2\10\5\6\43\2\10\5\6\43\2\7\6\43\2\10\5\6\43\2\10\5\6\43\2\10\6\41\43\2\7\6\43\2\7\42\43\2\10\5\6\43" // 90-99 TextureTransform..WorldInfo
        + "\2\7\31\43\2\7\6\43\2\7\5\43\2\7\43\44\2\7\43\45\2\10\5\6\43\2\7\43\46\2\7\43\47\2\7\6\43\2\7\27\43" // 100-109 AcousticMaterial..Hierarchical3DMesh
        + "\2\7\31\43\2\7\43\50\2\11\5\6\43\51\2\11\5\6\43\51\2\10\5\6\43\2\10\5\6\43\2\11\5\6\36\43\2\10\5\6\43\2\10\5\6\43\2\10\5\6\43" // 110-119 MaterialKey..MediaSensor
        ;

    /** Per node code: its fields in field (all) order; an empty row for the node codes without a template. */
    private static final String FIELDS = "\2\175"
        + "\2\14\u015d\u015d\u013d\60\100\102\106" // 0 Anchor
        + "\2\14\46\252\61\61\102\161\146" // 1 AnimationStream
        + "\2\10\u142d\u192d\u1a2d" // 2 Appearance
        + "\2\17\46\252\61\61\u033d\54\74\52\161\146" // 3 AudioBuffer
        + "\2\15\60\46\252\61\61\102\161\146" // 4 AudioClip
        + "\2\13\u035d\u035d\u033d\61\14\34" // 5 AudioDelay
        + "\2\15\u035d\u035d\u033d\60\60\272\14\34" // 6 AudioFX
        + "\2\14\u035d\u035d\u033d\54\272\14\34" // 7 AudioMix
        + "\2\17\u035d\u035d\u033d\102\252\252\61\61\14\34" // 8 AudioSource
        + "\2\13\u035d\u035d\u033d\74\14\34" // 9 AudioSwitch
        + "\2\5" // 10
        + "\2\11\106\250\102\146" // 11 Background2D
        + "\2\5" // 12
        + "\2\6\263" // 13 Bitmap
        + "\2\5" // 14
        + "\2\6\252" // 15 Circle
        + "\2\5" // 16
        + "\2\6\270" // 17 Color
        + "\2\11\112\72\70\150" // 18 ColorInterpolator
        + "\1\7\2\5" // 19-20
        + "\2\11\106\106\47\146" // 21 Conditional
        + "\1\7\2\5" // 22-23
        + "\2\6\303" // 24 Coordinate2D
        + "\2\5" // 25
        + "\2\11\112\72\103\203" // 26 CoordinateInterpolator2D
        + "\2\10\u072d\252\74" // 27 Curve2D
        + "\1\10\2\5" // 28-30
        + "\2\15\46\46\52\52\52\146\152\163" // 31 DiscSensor
        + "\1\20\2\5" // 32-42
        + "\2\16\100\46\100\60\46\52\52\60\46" // 43 FontStyle
        + "\2\14\135\135\75\263\74\100\74" // 44 Form
        + "\2\10\u015d\u015d\u013d" // 45 Group
        + "\2\10\102\6\6" // 46 ImageTexture
        + "\2\5" // 47
        + "\2\20\134\134\134\u062d\u072d\u182d\34\6\6\34\34" // 48 IndexedFaceSet2D
        + "\2\5" // 49
        + "\2\14\134\134\u062d\u072d\34\6\34" // 50 IndexedLineSet2D
        + "\2\6\102" // 51 Inline
        + "\2\5" // 52
        + "\2\13\135\135\75\263\u042d\u252d" // 53 Layer2D
        + "\2\5" // 54
        + "\2\23\135\135\75\46\263\46\100\46\46\252\46\46\46\252" // 55 Layout
        + "\2\10\250\54\252" // 56 LineProperties
        + "\2\14\106\46\256\264\20\161\146" // 57 ListeningPoint
        + "\2\5" // 58
        + "\2\11\250\46\u132d\252" // 59 Material2D
        + "\2\16\46\252\61\61\102\6\6\161\146" // 60 MovieTexture
        + "\1\10\2\5" // 61-63
        + "\2\11\u015d\u015d\u013d\72" // 64 OrderedGroup
        + "\2\5" // 65
        + "\2\10\53\6\6" // 66 PixelTexture
        + "\2\5" // 67
        + "\2\15\46\46\63\63\63\146\163\163" // 68 PlaneSensor2D
        + "\1\7\2\5" // 69-70
        + "\2\7\u062d\u072d" // 71 PointSet2D
        + "\2\5" // 72
        + "\2\11\112\72\103\163" // 73 PositionInterpolator2D
        + "\2\15\63\63\46\146\163\152\161\161" // 74 ProximitySensor2D
        + "\1\7\2\5" // 75-76
        + "\2\6\263" // 77 Rectangle
        + "\2\11\112\72\72\152" // 78 ScalarInterpolator
        + "\2\5" // 79
        + "\2\7\u022d\u122d" // 80 Shape
        + "\2\5" // 81
        + "\2\11\252\263\u032d\6" // 82 Sound2D
        + "\1\10\2\5" // 83-85
        + "\2\7\u013d\54" // 86 Switch
        + "\2\10\121\54\154" // 87 TermCap
        + "\2\11\100\272\u112d\252" // 88 Text
        + "\2\6\303" // 89 TextureCoordinate
        + "\2\11\263\252\263\263" // 90 TextureTransform
        + "\2\16\61\46\46\61\61\161\152\146\161" // 91 TimeSensor
        + "\2\14\46\164\164\163\146\146\161" // 92 TouchSensor
        + "\2\5" // 93
        + "\2\15\135\135\75\263\252\263\252\263" // 94 Transform2D
        + "\2\56\106\110\130\112\132\114\134\116\136\120\140\121\123\143\124\144\146\150\170\152\172\154\174\156\176\160\200\161\163\203\164\204\52\52\52\52\52\52\52\52\46" // 95 Valuator
        + "\1\10\2\5" // 96-98
        + "\2\7\40\20" // 99 WorldInfo
        + "\1\17\2\5" // 100-109
        + "\2\13\46\46\250\252\252\252" // 110 MaterialKey
        + "\2\5" // 111
        + "\2\22\u015d\u015d\u013d\102\61\61\46\252\263\74\74\61\161" // 112 TemporalTransform
        + "\2\16\u245d\u245d\u243d\6\6\6\72\146\154" // 113 TemporalGroup
        + "\2\11\106\46\102\60" // 114 ServerCommand
        + "\2\11\46\47\102\161" // 115 InputSensor
        + "\2\14\u190d\u190d\u190d\60\6\52\72" // 116 MatteTexture
        + "\2\5" // 117
        + "\2\16\102\61\61\52\46\46\46\46\146" // 118 MediaControl
        + "\2\13\102\161\161\161\146\200" // 119 MediaSensor
        ;

    private static int[][] fields;
    private static int[][][] modeToAll;
    private static int[][][] allToMode;
    private static int[][] modeBits;
    private static int[][][] localToNode;
    private static int[][] localBits;
    private static int[][] localCode;
    private static int[] ndtCount;

    static
    {
        install(decode());
    }

    /**
     * Decodes the string tables.
     *
     * @return The node types table and the fields table.
     */
    public static int[][][] decode()
    {
        try
        {
            return new int[][][] { TableDecoder.decodeTable(NODE_TYPES),
                                   TableDecoder.decodeTable(FIELDS) };
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * Builds the look-up tables from decoded tables.
     *
     * @param tables The node types table and the fields table.
     */
    public static void install(int[][][] tables)
    {
        int[][] types = tables[0];
        int nodes = types.length;
        int versions = VERSION_END.length;

        fields = new int[nodes][];
        modeToAll = new int[nodes][4][];
        allToMode = new int[nodes][4][];
        modeBits = new int[nodes][4];
        for (int node = 0; node < nodes; node++)
        {
            int[] row = tables[1][node];
            if (row.length == 0)
            {
                continue;
            }
            fields[node] = row;
            for (int mode = 0; mode < 4; mode++)
            {
                int[] toMode = new int[row.length];
                int[] toAll = new int[row.length];
                int count = 0;
                for (int i = 0; i < row.length; i++)
                {
                    toMode[i] = -1;
                    if (hasMode(row[i], mode))
                    {
                        toAll[count] = i;
                        toMode[i] = count++;
                    }
                }
                int[] all = new int[count];
                System.arraycopy(toAll, 0, all, 0, count);
                modeToAll[node][mode] = all;
                allToMode[node][mode] = toMode;
                modeBits[node][mode] = bitsFor(count - 1);
            }
        }

        localCode = new int[nodes][NDT_COUNT];
        localToNode = new int[versions][NDT_COUNT][];
        localBits = new int[versions][NDT_COUNT];
        ndtCount = new int[versions];
        int[][] members = new int[NDT_COUNT][nodes];
        int first = 0;
        int width = 0;
        for (int version = 1; version <= versions; version++)
        {
            int[] count = new int[NDT_COUNT];
            for (int node = first; node < VERSION_END[version - 1]; node++)
            {
                for (int i = 0; i < NDT_COUNT; i++)
                {
                    localCode[node][i] = -1;
                }
                for (int i = 0; i < types[node].length; i++)
                {
                    int ndt = types[node][i];
                    localCode[node][ndt] = reserved(version) + count[ndt];
                    members[ndt][count[ndt]++] = node;
                    width = Math.max(width, ndt + 1);
                }
            }
            for (int ndt = 0; ndt < NDT_COUNT; ndt++)
            {
                int[] codes = new int[count[ndt]];
                System.arraycopy(members[ndt], 0, codes, 0, count[ndt]);
                localToNode[version - 1][ndt] = codes;
                localBits[version - 1][ndt] = count[ndt] == 0 ? 0
                    : bitsFor(count[ndt] + reserved(version) - 1);
            }
            ndtCount[version - 1] = width;
            first = VERSION_END[version - 1];
        }
    }

    private static boolean hasMode(int field, int mode)
    {
        int kind = (field >> 5) & 3;
        switch (mode)
        {
        case 0:
            return kind == 0 || kind == 1;
        case 1:
            return kind == 1 || kind == 2;
        case 2:
            return kind == 1 || kind == 3;
        default:
            return (field & 128) != 0;
        }
    }

    /** Number of bits that hold the value (0 for 0). */
    private static int bitsFor(int value)
    {
        return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
    }

    /** Local codes reserved in a version: 0 escapes to the next version, v2 also 1 for protos. */
    private static int reserved(int version)
    {
        return version == 2 ? 2 : 1;
    }

    private static int[] fieldsOf(int nodeType)
    {
        if (nodeType < 0 || nodeType >= fields.length || fields[nodeType] == null)
        {
            throw new IllegalArgumentException();
        }
        return fields[nodeType];
    }

    /** Number of fields of a node type. */
    public static int countSlots(int nodeType)
    {
        return fieldsOf(nodeType).length;
    }

    /** Whether a field is single-valued (SF) rather than multiple-valued (MF). */
    public static boolean isTyped(int nodeType, int field)
    {
        return (fieldsOf(nodeType)[field] & 16) == 0;
    }

    /** Field type of a field (1 SFBool .. 15 SFVec3f). */
    public static int slotBits(int nodeType, int field)
    {
        return fieldsOf(nodeType)[field] & 15;
    }

    /** NDT of a node field. */
    public static int countBits(int nodeType, int field)
    {
        return fieldsOf(nodeType)[field] >> 8;
    }

    /** Bits of a field id in a mode (0 DEF, 1 IN, 2 OUT, 3 DYN). */
    public static int slotIndex(int nodeType, int mode)
    {
        fieldsOf(nodeType);
        return modeBits[nodeType][mode];
    }

    /** Field id in a mode of a field, -1 if the field has no id in that mode. */
    public static int bitAt(int nodeType, int field, int mode)
    {
        fieldsOf(nodeType);
        return allToMode[nodeType][mode][field];
    }

    /** Field of a field id in a mode. */
    public static int slotOffset(int nodeType, int modeIndex, int mode)
    {
        fieldsOf(nodeType);
        return modeToAll[nodeType][mode][modeIndex];
    }

    /** Highest BIFS version. */
    public static int maxDepth()
    {
        return VERSION_END.length;
    }

    /** Number of NDTs defined up to a version. */
    public static int maskWidth(int version)
    {
        return ndtCount[version - 1];
    }

    /** First global node code after a version. */
    public static int maskOffset(int version)
    {
        return VERSION_END[version - 1];
    }

    /** Bits of a local node code of an NDT in a version. */
    public static int slotType(int version, int ndt)
    {
        return localBits[version - 1][ndt];
    }

    /** Global node code of a local node code of an NDT in a version. */
    public static int slotMask(int version, int ndt, int local)
    {
        int[] codes = localToNode[version - 1][ndt];
        int index = local - reserved(version);
        if (index < 0 || index >= codes.length)
        {
            throw new IllegalArgumentException();
        }
        return codes[index];
    }

    /** Local node code of a node type in an NDT (in the node's version), -1 if not in it. */
    public static int shiftAmount(int ndt, int nodeType)
    {
        return localCode[nodeType][ndt];
    }
}
