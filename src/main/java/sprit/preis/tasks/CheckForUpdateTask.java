/*
 * Empty class with no fields or methods; it has no behaviour.
 */
package sprit.preis.tasks;

public class CheckForUpdateTask
{
}
