/*
 * Declares an empty public final class with no members of its own.
 */
package com.alteren.osmobile.model;

public final class Transition$$ExternalSyntheticBackport0 {
}
