/*
 * Pairs an integer score with a float reaction time and orders instances by score alone, ignoring
 * reaction time.
 */
package me.welviren.react;

public class ScoreboardUnit implements Comparable{

    private int score;
    private float reactionTime;

    public ScoreboardUnit(int score, float fastestReaction){
        this.score = score;
        this.reactionTime = fastestReaction;
    }

    public int getScore(){
        return score;
    }

    public float getReactionTime(){ return reactionTime; }

    public void setReactionTime(float fastestReaction){
        this.reactionTime = fastestReaction;
    }

    public void increaseScore(){
        score++;
    }

    @Override
    public int compareTo(Object o) {
        ScoreboardUnit otherUnit = (ScoreboardUnit) o;
        // Takes the sign of the score difference, so scores 5 against 3 give 1; any argument that
        // is not a ScoreboardUnit throws ClassCastException at the cast.
        return Integer.signum(this.getScore() - otherUnit.getScore());
    }
}
