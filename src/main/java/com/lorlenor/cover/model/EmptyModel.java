package com.lorlenor.cover.model;

/**
 * Has no fields or methods, so instances carry no data.
 */
public class EmptyModel {
}
