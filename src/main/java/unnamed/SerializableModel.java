/*
 * Marker interface that adds no members beyond Java's Serializable.
 */
package unnamed;

import java.io.Serializable;

public interface SerializableModel extends Serializable {
}
