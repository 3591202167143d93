/*
 * An empty Serializable type; subclasses that extend it are serializable.
 */
package unnamed;

import java.io.Serializable;

public class BaseData implements Serializable {
}
