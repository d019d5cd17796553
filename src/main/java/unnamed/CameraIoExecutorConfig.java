package unnamed;

import java.util.concurrent.Executor;

/** Configuration providing the {@link Executor} for camera-related I/O operations. */
public interface CameraIoExecutorConfig extends ConfigReader {

  /** Option: camerax.core.io.ioExecutor */
  ConfigOption IO_EXECUTOR = new ConfigOption("camerax.core.io.ioExecutor", Executor.class, null);
}
