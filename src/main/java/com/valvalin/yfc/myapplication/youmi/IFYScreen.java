/*
 * Declares an empty class with no fields or methods.
 */
package com.valvalin.yfc.myapplication.youmi;

public class IFYScreen
{
}
