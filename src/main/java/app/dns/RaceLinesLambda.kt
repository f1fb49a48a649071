/*
 * Holds a line list so that invoking it races those lines through LineManager.raceLines.
 */
package app.dns

internal class RaceLinesLambda(private val lines: List<String>)  {
    suspend operator fun invoke() :String? {
        return LineManager.raceLines(lines)
    }
}
