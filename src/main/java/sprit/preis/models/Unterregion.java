/*
 * Plain holder for a numeric code and a name, empty by default.
 */
package sprit.preis.models;

public class Unterregion
{
    public int code;
    public String bezeichnung = "";
}
