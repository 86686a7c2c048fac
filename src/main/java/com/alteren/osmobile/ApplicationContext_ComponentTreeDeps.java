/*
 * Empty final class with no members, state or callable methods.
 */
package com.alteren.osmobile;

public final class ApplicationContext_ComponentTreeDeps {}
