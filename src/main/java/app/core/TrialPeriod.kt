package app.core

/** Free-trial periods with their length in days. */
enum class TrialPeriod(val intValue: Int, val numDays: Int) {
  None(0, 0),
  ThreeDayTrial(1, 3),
  SevenDayTrial(2, 7),
  MonthTrial(3, 30);

  companion object {
    private val BY_VALUE = values().associateBy { it.intValue }
    /**
     * Unknown codes fall back to None, which has 0 days.
     */
    fun fromValue(type: Int): TrialPeriod = BY_VALUE[type] ?: None
  }
}
