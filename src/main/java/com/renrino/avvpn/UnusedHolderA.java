/*
 * An empty final class declaring nothing beyond its implicit public constructor.
 */
package com.renrino.avvpn;

public final class UnusedHolderA {
}
