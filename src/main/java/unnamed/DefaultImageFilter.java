package unnamed;

/**
 * The picture as it is (the identity matrix).
 */
public class DefaultImageFilter extends ImageFilter {
}
