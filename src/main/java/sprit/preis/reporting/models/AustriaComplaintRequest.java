/*
 * Plain data holder for a complaint report: amount, gas type, contact email and a position with
 * its accuracy.
 */
package sprit.preis.reporting.models;

public class AustriaComplaintRequest {

    public double accuracy;
    public double amount;
    public String email;
    public String gasType;
    public double latitude;
    public double longitude;
}
