package unnamed;

/**
 * Registers this device with the server at the app's first start (see PicsArtApplication)
 */
public final class DeviceRegistry {
    public static DeviceRegistry instance;
}
