package com.teamdev.xpcom;

/**
 * The handler used when no other is set: a task's failure is printed and not rethrown, so the
 * engine thread goes on with the next task.
 */
public class DefaultAsyncHandler implements AsyncHandlerFactory {

  public AsyncHandler createHandler() {
    return new AsyncHandler() {
      public void before() {
      }

      public void after(Throwable failure) {
        if (failure != null) {
          failure.printStackTrace();
        }
      }
    };
  }
}
