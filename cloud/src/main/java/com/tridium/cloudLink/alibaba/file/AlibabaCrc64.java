/*
 * Final class whose private constructor keeps it from being created or extended outside itself.
 */
package com.tridium.cloudLink.alibaba.file;

public final class AlibabaCrc64
{
  private AlibabaCrc64()
  {
  }
}
