package unnamed;

public final class SolarCalculator {

  public long riseTime;
  public long setTime;
  public int polarState; // 0 = day, 1 = night
  public static SolarCalculator instance;

  /**
   * Calculate sunrise/sunset times and whether it is currently day or night.
   */
  public final void calculate(long timestamp, double latitude, double longitude) {
    // Days relative to 2000-01-01 12:00 UTC
    long epochMs = 946728000000L; // 2000-01-01 12:00 UTC
    // days is a float. Near 9,000 days its step is 1/1024 day, about 84 s.
    float days = (timestamp - epochMs) / 86400000f;

    // Mean solar anomaly
    float M = 0.01720197f * days + 6.24006f;
    // True anomaly via the equation of center
    double trueAnomaly = Math.sin(M) * 0.03341960161924362 + M;
    trueAnomaly = Math.sin(2f * M) * 0.00034906598739326 + trueAnomaly;
    // Ecliptic longitude
    double L = Math.sin(M * 3f) * 5.236000106378924e-06 + trueAnomaly + 1.796593063 + Math.PI;

    // Solar transit
    float deltaT = 0.0009f;
    double lngOffset = -longitude / 360.0;
    // Rounding picks the transit cycle nearest the timestamp, shifted by longitude. Longitude 90
    // gives an offset of -0.25 day.
    double solarTransit = Math.round(days - deltaT - lngOffset) + deltaT + lngOffset;
    solarTransit = Math.sin(M) * 0.0053 + solarTransit;
    solarTransit = Math.sin(2.0 * L) * -0.0069 + solarTransit;

    // Sun declination
    double declination = Math.asin(Math.sin(0.4092797040939331) * Math.sin(L));

    // Hour angle
    double latRad = 0.01745329238474369 * latitude;
    double cosOmega0 = (Math.sin(-0.10471975803375244)
        - Math.sin(declination) * Math.sin(latRad))
        / (Math.cos(declination) * Math.cos(latRad));

    // Both polar cases set riseTime and setTime to -1, so callers must check for that.
    if (cosOmega0 >= 1) {
      // Sun never rises
      polarState = 1;
      riseTime = -1;
      setTime = -1;
      return;
    }
    if (cosOmega0 <= -1) {
      // Sun never sets
      polarState = 0;
      riseTime = -1;
      setTime = -1;
      return;
    }

    // Half the daylight span as a fraction of a day. For example, cosOmega0 of 0 gives 0.25, which
    // is ±6 h around transit.
    float omega0 = (float)(Math.acos(cosOmega0) / 6.283185307179586);

    // Convert to milliseconds
    riseTime = Math.round((solarTransit - omega0) * 86400000.0) + epochMs;
    setTime = Math.round((solarTransit + omega0) * 86400000.0) + epochMs;

    if (riseTime < timestamp && setTime > timestamp) {
      polarState = 0; // day
    } else {
      polarState = 1; // night
    }
  }
}
