package unnamed;

/**
 * Base of the factories that hand out the editor's filters by index.
 */
public abstract class BaseFactory {
}
