/*
 * Holds one refresh choice: an id and a rate in minutes. It also has a copy constructor, and
 * equality compares both fields.
 */
package unnamed;

import java.io.Serializable;

// A row of REFRESH: the refresh rate in minutes.
public class ColorSettings implements Serializable {
    public int id;
    public int refreshRate;

    public ColorSettings(int id, int refreshRate) {
        this.id = id;
        this.refreshRate = refreshRate;
    }

    /**
     * A null source is not an error: the copy keeps id 0 and refreshRate 0.
     */
    public ColorSettings(ColorSettings other) {
        if (other != null) {
            this.id = other.id;
            this.refreshRate = other.refreshRate;
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorSettings)) {
            return false;
        }
        ColorSettings other = (ColorSettings) o;
        return id == other.id && refreshRate == other.refreshRate;
    }

    @Override
    public int hashCode() {
        // Equal objects share an id, so hashing on the id alone stays consistent with equals.
        return id;
    }
}
