package unnamed;

import java.awt.Component;

/**
 * The render side of a player: the render thread, its component and its scene.
 */
public interface FrameRateTracker {

	void setListener(ValueListener listener);

	Component getComponent();

	StreamSink getRenderer();

	float getActualFps();

	float getFps();

	void setRate(float fps);

	boolean isScaling();

	void setScaling(boolean scaling);

	boolean isSpeedScaling();

	void setSpeedScaling(boolean scaling);

	Snapshot getSnapshot();

	void start();

	void suspend();

	void resume();

	void pause();

	void shutdown();
}
