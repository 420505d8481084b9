/*
 * Holds a constructor that creates an AuthContext and selects the POM_UNKNOWN operation type;
 * PeigDispatcher.addEntry collects the instances.
 */
package com.dralenia.peig;

public final class PeigBootstrap
{
    public PeigBootstrap()
    {
        AuthContext context = new AuthContext();
        com.dralenia.operation.OperationType2 type = com.dralenia.operation.OperationType2.POM_UNKNOWN;
    }
}
