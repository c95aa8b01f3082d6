/*
 * Picks and builds the media handler for an object type. It first creates an image source class by
 * name, then creates a matching scene builder class and initializes it with that source. Every
 * reflection or init failure is swallowed and yields null rather than an exception. Codec and
 * image classes are loaded once, in initialize, which the static block runs when this class loads.
 */
package unnamed;

import java.io.IOException;

public class MediaHandlerFactory {

    private static boolean initialized = false;


    public static SceneBuilder createHandler(int type, Request request, ChannelSession session, ChannelManager manager, ObjectTable objects, BytesAtom descriptor) throws IOException {
        ExtendedSource source = null;
        SceneBuilder builder = null;
        Class handlerClass = null;

        // Source and builder classes are resolved by name for the object type
        try {
            // Types 32 and 194 get a video image source, and types 108 and 109 get a still image
            // source. Any other type leaves the class null, so the method returns null.
            switch(type) {
                case 32:
                case 194:
                    handlerClass = Class.forName("unnamed.VideoImageSource");
                    break;
                case 108:
                case 109:
                    handlerClass = Class.forName("unnamed.StillImageSource");
                    break;
                default:
                    handlerClass = null;
            }
        } catch (Exception e) {
            ;
        }

        if(handlerClass != null) {
            try {
                source = (ExtendedSource)handlerClass.newInstance();
            } catch (Exception e) {
                ;
            }
        }

        if(source != null) {
            handlerClass = null;

            try {
                switch(type) {
                    // Type 32 gets a builder only when there is no descriptor or when its payload
                    // shape type is 1. Type 194 never gets a builder, so it ends with a null
                    // builder even though a source was made.
                    case 32:
                        if(descriptor != null) {
                            SequenceBlock block = (SequenceBlock)descriptor;

                            switch(block.getPayload().getShapeType()) {
                                case 1:
                                    handlerClass = Class.forName("unnamed.Mpeg4VisualSceneBuilder");
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            handlerClass = Class.forName("unnamed.Mpeg4VisualSceneBuilder");
                        }
                        break;
                    case 108:
                        handlerClass = Class.forName("unnamed.JpegSceneBuilder");
                        break;
                    case 109:
                        handlerClass = Class.forName("unnamed.PngSceneBuilder");
                }
            } catch (Throwable e) {
                ;
            }

            if(handlerClass != null) {
                try {
                    builder = (SceneBuilder)handlerClass.newInstance();
                    // The source is registered under the request id before init. If creating the
                    // builder or running init throws, that entry is removed again and null is
                    // returned.
                    objects.put(request.getId(), source);
                    builder.init(request, session, manager, source);
                } catch (Throwable e) {
                    objects.remove(request.getId());
                    builder = null;
                }
            }
        }

        return builder;
    }

    public static void initialize() {
        if(!initialized) {
            initialized = true;

            // Each loader runs in its own try, so one failing does not stop the others.
            try {
                AvcDecoder.loadCodecClass();
            } catch (Throwable e) {
                ;
            }

            try {
                VideoImageSource.initClasses();
            } catch (Throwable e) {
                ;
            }

            try {
                PluggableVideoDecoder.loadPluginClass();
            } catch (Throwable e) {
                ;
            }

            try {
                ImageDecoderStream.loadDecoderClass();
            } catch (Throwable e) {
                ;
            }

        }
    }

    static {
        initialize();
    }
}
