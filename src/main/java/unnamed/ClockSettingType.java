/*
 * Enumerates twelve clock setting categories as plain constants with no per-constant data.
 */
package unnamed;

public enum ClockSettingType
{
    ClockName,
    ClockNameInside,
    Location,
    Date,
    ClockDateInside,
    Weather,
    DigitalTime,
    DialHSVA,
    BackplateHSVA,
    Seconds,
    General,
    TicTacSeconds;

    ClockSettingType()
    {

    }
}
