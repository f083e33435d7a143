package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

// Helpers over the list of settings an update touches. General stands for every setting.
public class UpdateOptions {

    // True when the list holds one of the types, or General.
    public static boolean containsAny(ArrayList<ClockSettingType> updates, ClockSettingType... types) {
        if (updates == null) {
            return false;
        }
        if (updates.contains(ClockSettingType.General)) {
            return true;
        }
        for (ClockSettingType type : types) {
            if (updates.contains(type)) {
                return true;
            }
        }
        return false;
    }

    // True when the list is not empty and holds nothing but the given types.
    public static boolean containsOnly(ArrayList<ClockSettingType> updates, ClockSettingType... types) {
        if (updates == null || updates.isEmpty()) {
            return false;
        }
        return Arrays.asList(types).containsAll(updates);
    }

    public static ArrayList<ClockSettingType> copyOf(ArrayList<ClockSettingType> updates) {
        return updates == null ? new ArrayList<ClockSettingType>() : new ArrayList<>(updates);
    }

    public static ArrayList<ClockSettingType> all() {
        return new ArrayList<>(Arrays.asList(ClockSettingType.values()));
    }
}
