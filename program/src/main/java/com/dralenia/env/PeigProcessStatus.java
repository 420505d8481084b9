/*
 * Six status values a process can report, from Working to KO.
 */
package com.dralenia.env;

public enum PeigProcessStatus
{
    Working,
    Green,
    Orange,
    Red,
    NA,
    KO
}
