/*
 * Holds one date-format choice as an id and a pattern. Two instances are equal only when the ids
 * match and the patterns are equal or both null; hashing the id alone agrees with that.
 */
package unnamed;

import java.io.Serializable;

// A row of DATE_FORMAT: the date pattern, or "System" for the system's date format.
public class ClockStyle implements Serializable {
    public int id;
    public String pattern;

    public ClockStyle(int id, String pattern) {
        this.id = id;
        this.pattern = pattern;
    }

    /**
     * A null source is not an error: the copy keeps id 0 and a null pattern.
     */
    public ClockStyle(ClockStyle other) {
        if (other != null) {
            this.id = other.id;
            this.pattern = other.pattern;
        }
    }

    public int getId() {
        return id;
    }

    public String getPattern() {
        return pattern;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClockStyle)) {
            return false;
        }
        ClockStyle other = (ClockStyle) o;
        return id == other.id && (pattern == null ? other.pattern == null : pattern.equals(other.pattern));
    }

    @Override
    public int hashCode() {
        return id;
    }
}
