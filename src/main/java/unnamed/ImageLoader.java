package unnamed;

import java.awt.Image;

public class ImageLoader {
	public static Image[] loadImages(boolean flag) {
		return ImageSource.load("", flag, 16);
	}
}
