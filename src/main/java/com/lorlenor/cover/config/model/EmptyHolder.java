package com.lorlenor.cover.config.model;

/**
 * Declares no members, so it carries no state or behaviour of its own.
 */
public class EmptyHolder {
}
