/*
 * Plain holder for a code, a name and a list of Unterregion entries.
 */
package sprit.preis.models;

import java.util.ArrayList;

public class Bundesland
{
    public int code;
    public ArrayList<Unterregion> unterregionen = new ArrayList<Unterregion>();
    public String bezeichnung = "";
}
