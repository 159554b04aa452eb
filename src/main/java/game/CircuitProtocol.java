/*
 * Declares the circuit callbacks for line crossings, timing, mode changes, starting, losing,
 * winning and finishing.
 */
package game;

public interface CircuitProtocol {

    void passStartLine();

    void passFinishLine();

    void gameOver();

    void winGame();

    void startTime();

    void destroyTime();

    void gameOverByTime();

    void setMode(int newMode);

    void startGame();

    void lostGame(String causeLoss);

    void finish();

}
