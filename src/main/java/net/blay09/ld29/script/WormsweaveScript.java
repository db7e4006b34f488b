/*
 * Empty class with no fields or methods, only a default constructor.
 */
package net.blay09.ld29.script;

public class WormsweaveScript {

}
