/*
 * Holds a single integer score, exposed read-only through getScore.
 */
package com.quatenor;

public class UserRank
{
    int score;

    public int getScore()
    {
        return score;
    }
}
