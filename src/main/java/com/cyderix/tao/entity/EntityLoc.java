/*
 * Declares an empty entity class with no fields or methods.
 */
package com.cyderix.tao.entity;

public class EntityLoc {
}
