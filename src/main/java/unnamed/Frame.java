package unnamed;

/**
 * A texture node (ImageTexture, MovieTexture, PixelTexture, MatteTexture).
 */
public abstract class Frame extends Node {
}
