/*
 * Empty, non-instantiable class: the private constructor prevents any construction.
 */
package com.tridium.cloudLink.google.file;

public final class GoogleCrc64
{
  private GoogleCrc64()
  {
  }
}
