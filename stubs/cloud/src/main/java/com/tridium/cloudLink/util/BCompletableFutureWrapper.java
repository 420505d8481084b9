// Stand-in for the cloud connector core (not here): the result of an action that completes later.
package com.tridium.cloudLink.util;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public final class BCompletableFutureWrapper
  extends BSimple
{
  private BCompletableFutureWrapper(CompletableFuture<?> future) { this.future = future; }

  public static BCompletableFutureWrapper make(CompletableFuture<?> future) { return new BCompletableFutureWrapper(future); }

  public Optional<CompletableFuture<?>> getFuture() { return Optional.ofNullable(future); }

  private final CompletableFuture<?> future;

  public static final BCompletableFutureWrapper DEFAULT = new BCompletableFutureWrapper(null);

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCompletableFutureWrapper.class);
}
