/*
 * Parses Session Description Protocol text into session-level fields and a list of
 * MediaDescription objects, and can render the session back as SDP text. The constructor walks
 * lines through one SdpReader and sends session-level keys to parse methods until the first m=
 * key. Every remaining line then goes to successive MediaDescription constructors, each given the
 * session control value. Afterwards the session connection is pushed down to media that lack their
 * own, or, when the session has none, the session unicast flag is narrowed by the media. Attribute
 * lines branch again by name into control, range, IOD, ISMA and type handling.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class SessionDescription {
    private static final char[] charTable = new char[]{'v', 'o', 's', 'i', 'u', 'e', 'p', 'c', 'b', 't', 'z', 'k', 'a', 'm'};
    private String source;
    private String sessionName;
    /**
     * Stays true unless a session c= line names a multicast address, or, when there is no session
     * c= line, some media stream is not unicast.
     */
    private boolean unicast = true;
    private long startTime;
    private long stopTime;
    private InetAddress address;
    /**
     * Stays -1 until a c= line gives a TTL after the address; appendConnection writes it as it
     * stands.
     */
    private int ttl = -1;
    private int addressCount = 1;
    private String control;
    private boolean hasRange = false;
    /**
     * -1 marks a bound that was never read; parseRange treats a -1 bound as missing when it works
     * out the duration.
     */
    private double rangeStart = -1.0D;
    private double rangeEnd = -1.0D;
    /**
     * Milliseconds between the npt range bounds, set only by parseRange.
     */
    private long duration;
    private String type;
    private boolean broadcast;
    private int ismaVersion;
    private double ismaFrameRate;
    private double ismaKeyRate;
    private boolean emptyIod = false;
    private String iodUrl = null;
    private byte[] iodData = null;
    private Vector mediaDescriptions = new Vector();

    /**
     * Parses the whole text at construction; any SdpParseException from the parse methods below
     * stops construction.
     */
    public SessionDescription(final String source) throws SdpParseException {
        this.source = source;
        char lastKey;
        boolean validatedVersion = false;
        boolean validatedOrigin = false;
        boolean validatedSessionName = false;
        boolean validatedConnection = false;
        boolean validatedTiming = false;
        boolean validatedBitrate = false;
        boolean validatedZone = false;
        boolean validatedKey = false;
        boolean validatedMedia = false;

        final SdpReader reader = new SdpReader(source);
        while (reader.hasMoreLines()) {
            // Once an m= key has been seen the session loop ends, and the reader's position is
            // left for the media parsing below.
            if (validatedMedia)
                break;
            reader.seekLine(' ');
            lastKey = reader.getKey();
            switch (lastKey) {
                case 'a':
                    parseAttributeLine(reader);
                    continue;
                case 'c':
                    parseConnection(reader);
                    validatedConnection = true;
                    continue;
                case 'm':
                    validatedMedia = true;
                    continue;
                case 'o':
                    parseOrigin(reader);
                    validatedOrigin = true;
                    continue;
                case 's':
                    parseSessionName(reader);
                    validatedSessionName = true;
                    continue;
                case 't':
                    parseTimeBlock(reader);
                    validatedTiming = true;
                    continue;
                case 'v':
                    parseVersion(reader);
                    validatedVersion = true;
                    continue;
                // Keys with no session-level case here, such as u=, e= or b=, are not parsed and
                // are passed over through the reader.
                default:
                    reader.skipUntilKey(lastKey);
            }
        }

        while (reader.hasMoreLines()) {
            // The loop ends only because each MediaDescription constructor advances the shared
            // reader past its own section.
            addMediaDescription(new MediaDescription(reader, control));
        }

        for (int i = 0; i < mediaDescriptions.size(); i++) {
            final MediaDescription media = (MediaDescription) mediaDescriptions.elementAt(i);
            // With no session-level address, the session counts as unicast only if every media
            // stream does; with one, media lacking their own address inherit the session address,
            // unicast flag, TTL and address count.
            if (address == null)
                unicast &= media.isUnicast();
            else if (media.getAddress() == null)
                media.setConnection(address, unicast, ttl, addressCount);

        }
    }

    public void addMediaDescription(final MediaDescription mediaDescription) {
        mediaDescriptions.addElement(mediaDescription);
    }

    private void appendIsma(final StringBuffer sb) {
        // Always writes version 0 with rates 1.0 and 1.0, not the values read by parseIsma.
        appendIsmaCompliance(sb, 0, 1.0D, 1.0D);
    }

    private static void appendIsmaCompliance(final StringBuffer sb, final int ismaVersion, final double mediaSampleRate, final double mediaKeyRate) {
        sb.append("a=");
        sb.append("isma-compliance");
        sb.append(":");
        sb.append(ismaVersion);
        sb.append(",");
        sb.append(mediaSampleRate);
        sb.append(",");
        sb.append(mediaKeyRate);
        sb.append("\r\n");
    }

    /**
     * At most one IOD form is written, checked in this order: empty, URL, then inline data.
     */
    private void appendIod(final StringBuffer sb) {
        if (emptyIod)
            appendEmptyIod(sb);
        else if (iodUrl != null)
            appendIodUrl(sb, iodUrl);
        else if (iodData != null)
            appendIodData(sb, iodData);
    }

    private static void appendEmptyIod(final StringBuffer sb) {
        sb.append("a=");
        sb.append("mpeg4-iod");
        sb.append("\r\n");
    }

    private static void appendIodUrl(final StringBuffer sb, final String url) {
        sb.append("a=");
        sb.append("mpeg4-iod");
        sb.append(" \"");
        sb.append(url);
        sb.append("\"");
        sb.append("\r\n");
    }

    private static void appendIodData(final StringBuffer sb, final byte[] iodData) {
        sb.append("a=");
        sb.append("mpeg4-iod");
        sb.append(": \"data:application/mpeg4-iod;base64,");
        // The IOD bytes are written as a base64 data URL inside quotes.
        sb.append(Base64.encode(iodData.length, iodData));
        sb.append("\"");
        sb.append("\r\n");
    }

    private void appendConnection(final StringBuffer sb) {
        if (address == null)
            return;
        sb.append("c=IN IP4 ");
        sb.append(address.getHostAddress());
        sb.append("/");
        // Writes -1 when no TTL was parsed.
        sb.append(ttl);
        sb.append("\r\n");
    }

    private void appendEmail(final StringBuffer sb) {
        sb.append("e=");
        sb.append("contact@sdp.example");
        sb.append("\r\n");
    }

    private void appendOrigin(final StringBuffer sb) {
        sb.append("o=");
        sb.append(System.getProperty("user.name"));
        sb.append(" ");
        sb.append(System.currentTimeMillis());
        sb.append(" ");
        sb.append(0);
        sb.append(" IN IP4 ");
        try {
            sb.append(InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            sb.append("0.0.0.0");
        }
        sb.append("\r\n");
    }

    private void appendPhone(final StringBuffer sb) {
        sb.append("p=");
        sb.append("+1-555-010-0100");
        sb.append("\r\n");
    }

    private void appendSessionName(final StringBuffer sb) {
        sb.append("s=");
        sb.append(sessionName);
        sb.append("\r\n");
    }

    private void appendTiming(final StringBuffer sb) {
        sb.append("t=");
        sb.append(startTime);
        sb.append(" ");
        sb.append(stopTime);
        sb.append("\r\n");
    }

    private void appendVersion(final StringBuffer sb) {
        sb.append("v=");
        sb.append(0);
        sb.append("\r\n");
    }

    public String getControl() {
        return control;
    }

    public long getDuration() {
        return duration;
    }

    public byte[] getIodData() {
        return iodData;
    }

    public double getIsmaFrameRate() {
        return ismaFrameRate;
    }

    /**
     * Any text that Double cannot parse as a number gives 1.0.
     */
    private static double parseRate(final String angleDegrees) {
        double result;
        try {
            result = Double.valueOf(angleDegrees).doubleValue();
        } catch (final NumberFormatException e) {
            if (angleDegrees.charAt(0) == '1') {
                result = 1.0D;
            } else {
                result = 1.0D;
            }
        }
        return result;
    }

    /**
     * Returns the first media whose getTrackId equals the argument, or null when none matches.
     */
    public MediaDescription getMediaByPort(final int destPort) {
        MediaDescription result = null;

        for (int i = 0; i < mediaDescriptions.size(); i++) {
            final MediaDescription section = (MediaDescription) mediaDescriptions.elementAt(i);
            if (section.getTrackId() == destPort) {
                result = section;
                break;
            }
        }
        return result;
    }

    /**
     * Matches by suffix, so a string ending in trackID=2 selects the first media whose control is
     * trackID=2; list order decides when one control is a suffix of another, and null means no
     * match.
     */
    public MediaDescription getMediaByControl(final String trackIdString) {
        MediaDescription result = null;

        for (int i = 0; i < mediaDescriptions.size(); i++) {
            final MediaDescription section = (MediaDescription) mediaDescriptions.elementAt(i);
            final String control = section.getControl();
            if (control != null && trackIdString.endsWith(control)) {
                result = section;
                break;
            }
        }
        return result;
    }

    public Enumeration getMediaDescriptions() {
        return mediaDescriptions.elements();
    }

    public boolean hasIod() {
        return iodData != null;
    }

    public boolean hasIodUrl() {
        return iodUrl != null;
    }

    public boolean isEmptyIod() {
        return emptyIod;
    }

    public int getMediaCount() {
        return mediaDescriptions.size();
    }

    public double getRangeEnd() {
        return rangeEnd;
    }

    public double getRangeStart() {
        return rangeStart;
    }

    public boolean hasDuration() {
        return this.getDuration() > 0L;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isUnicast() {
        return unicast;
    }

    private void parseControl(final SdpReader reader) throws SdpParseException {
        control = reader.readRestOfLine();
    }

    /**
     * A non-numeric version is ignored and leaves the earlier ismaVersion (0 by default); the two
     * rates go through parseRate.
     */
    private void parseIsma(final SdpReader reader) throws SdpParseException {
        try {
            ismaVersion = Integer.valueOf(reader.nextToken()).intValue();
        } catch (final NumberFormatException e) {
        }
        ismaFrameRate = parseRate(reader.nextToken());
        ismaKeyRate = parseRate(reader.nextToken());
    }

    /**
     * Handles three forms: a bare attribute sets emptyIod, a data URL is decoded into iodData, and
     * anything else is kept as iodUrl.
     */
    private void parseIod(final SdpReader reader) throws SdpParseException {
        if (!reader.hasMoreTokens()) {
            emptyIod = true;
        } else {
            emptyIod = false;
            final String token = reader.nextToken();
            if (equalsIgnoreCaseNullable(token, "data")) {
                // The media type, subtype and encoding tokens are taken in turn before the
                // payload.
                String part = reader.nextToken();
                equalsIgnoreCaseNullable(part, "application");
                part = reader.nextToken();
                equalsIgnoreCaseNullable(part, "mpeg4-iod");
                part = reader.nextToken();
                equalsIgnoreCaseNullable(part, "base64");
                final String base64 = reader.readRestOfLine();
                final char[] charBase64 = base64.toCharArray();
                // the last character of the line is not part of the encoded data
                iodData = Base64.decode(charBase64.length - 1, charBase64);
            } else {
                // The first token and the rest of the line are joined, and the final character is
                // dropped, as in the data branch.
                final String line = token.concat(reader.readRestOfLine());
                iodUrl = line.substring(0, line.length() - 1);
            }
        }
    }

    /**
     * Only npt ranges are read; other units leave hasRange false and the range fields at -1.
     */
    private void parseRange(final SdpReader reader) throws SdpParseException {
        if (equalsIgnoreCaseNullable(reader.nextToken(), "npt")) {
            hasRange = true;
            rangeStart = reader.readNumber();
            rangeEnd = reader.readNumberToken();
            // Example: npt 10-12.5 gives (12.5 - 10) * 1000 = 2500 ms; a bound read as -1, or an
            // end before the start, gives 0.
            if (rangeStart == Double.NaN || rangeEnd == Double.NaN || rangeStart == -1.0D
                    || rangeEnd == -1.0D || rangeEnd < rangeStart)
                duration = 0L;
            else
                duration = (long) (1000.0D * (rangeEnd - rangeStart));
        }
    }

    private void parseType(final SdpReader reader) throws SdpParseException {
        type = reader.readRestOfLine();
        // The broadcast flag is only ever set, never cleared, so a later type line that is not
        // broadcast does not undo it.
        if ("broadcast".equalsIgnoreCase(type))
            broadcast |= true;

    }

    /**
     * Attribute names match regardless of case; unknown attributes are ignored.
     */
    private void parseAttribute(final SdpReader reader) throws SdpParseException {
        String value = reader.nextToken();
        if (equalsIgnoreCaseNullable(value, "control")) {
            parseControl(reader);
        } else if (equalsIgnoreCaseNullable(value, "range")) {
            parseRange(reader);
        } else if (equalsIgnoreCaseNullable(value, "mpeg4-iod")) {
            parseIod(reader);
        } else if (equalsIgnoreCaseNullable(value, "isma-compliance")) {
            parseIsma(reader);
        } else if (equalsIgnoreCaseNullable(value, "type")) {
            parseType(reader);
        } else if (equalsIgnoreCaseNullable(value, "x-broadcastcontrol")) {
            broadcast |= true;
        }
    }

    private void parseAttributeLine(final SdpReader reader) throws SdpParseException {
        // The attribute is parsed only when seekLine reports an a= line.
        boolean v = reader.seekLine('a');
        if (v)
            parseAttribute(reader);
    }

    private void parseConnection(final SdpReader reader) throws SdpParseException {
        if (!reader.seekLine('c'))
            return;
        final String value = reader.readRestOfLine();
        if (value != null) {
            final StringTokenizer tokenizer = new StringTokenizer(value, "/ \t\n\r");
            // A value with fewer than two tokens is ignored and leaves the earlier connection
            // fields unchanged.
            if (tokenizer.countTokens() < 2)
                return;
            final String networkType = tokenizer.nextToken();
            if (!equalsIgnoreCaseNullable(networkType, "IN"))
                throw new SdpParseException((new StringBuffer("SDP: Network-type must be IN, but is ")).append(networkType).toString());
            final String addressType = tokenizer.nextToken();
            if (!equalsIgnoreCaseNullable(addressType, "IP4") && !equalsIgnoreCaseNullable(addressType, "IP6"))
                throw new SdpParseException((new StringBuffer("SDP: Address-type unknown ")).append(addressType).toString());
            final String host = tokenizer.nextToken();
            try {
                // getByName may do a name lookup when host is not a literal address, so this call
                // can block.
                address = InetAddress.getByName(host);
            } catch (final UnknownHostException e) {
                throw new SdpParseException((new StringBuffer("SDP: Unknown host ")).append(host).toString());
            }
            unicast = !address.isMulticastAddress();
            if (tokenizer.hasMoreTokens()) {
                ttl = Integer.parseInt(tokenizer.nextToken());
                if (ttl < 0 || ttl > 255)
                    throw new SdpParseException((new StringBuffer("SDP: <ttl> (time-to-live) must lie in range [0,255], but is ")).append(ttl).toString());
            }
            // A non-numeric address count is ignored and leaves the default of 1.
            if (tokenizer.hasMoreTokens()) {
                final String countToken = tokenizer.nextToken();
                try {
                    addressCount = Integer.parseInt(countToken);
                } catch (final NumberFormatException e) {
                }
            }
        }
    }

    /**
     * Only checks that the line is o=; none of its fields are stored.
     */
    private void parseOrigin(final SdpReader reader) throws SdpParseException {
        if (!reader.seekLine('o'))
            throw new SdpParseException((new StringBuffer("SDP: Expected o= but got ")).append(reader.getLine()).toString());
    }

    private void parseSessionName(final SdpReader reader) throws SdpParseException {
        if (!reader.seekLine('s'))
            throw new SdpParseException((new StringBuffer("SDP: Expected s= but got ")).append(reader.getLine()).toString());
        // Only the first token of the name is kept.
        sessionName = reader.nextToken();
    }

    private void parseTiming(final SdpReader reader) throws SdpParseException {
        if (!reader.seekLine('t'))
            throw new SdpParseException((new StringBuffer("SDP: Expected t= but got ")).append(reader.getLine()).toString());
        startTime = Long.parseLong(reader.nextToken());
        stopTime = Long.parseLong(reader.nextToken());
    }

    private void parseVersion(final SdpReader reader) throws SdpParseException {
        if (!reader.seekLine('v')) {
            throw new SdpParseException((new StringBuffer("SDP: Expected v= but got ")).append(reader.getLine()).toString());
        }
    }

    /**
     * Times come only from the first t= line; any later t= lines that seekLine matches are passed
     * over without parsing.
     */
    private void parseTimeBlock(final SdpReader reader) throws SdpParseException {
        parseTiming(reader);
        reader.skipUntilKey('r');
        while (reader.seekLine('t'))
            reader.skipUntilKey('r');
    }

    /**
     * Null equals only null, so a null token never matches a literal attribute name and falls
     * through every comparison.
     */
    public static final boolean equalsIgnoreCaseNullable(final String v0, final String v1) {
        if (v0 == null) {
            return v1 == null;
        }
        return v0.equalsIgnoreCase(v1);
    }

    /**
     * Writes version, origin, session name, fixed contact email and phone, connection, timing,
     * ISMA and IOD lines, then the text of each media description, and ends with an extra CRLF.
     */
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        appendVersion(sb);
        appendOrigin(sb);
        appendSessionName(sb);
        appendEmail(sb);
        appendPhone(sb);
        appendConnection(sb);
        appendTiming(sb);
        appendIsma(sb);
        appendIod(sb);
        final Enumeration mediaDescriptionsEnumeration = mediaDescriptions.elements();
        while (mediaDescriptionsEnumeration.hasMoreElements()) {
            final MediaDescription desc = (MediaDescription) mediaDescriptionsEnumeration.nextElement();
            String text = desc.toString();
            sb.append(text);
        }
        sb.append("\r\n");
        return sb.toString();
    }
}
