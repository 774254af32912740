/*
 * Serializable data holder that pairs every private field with a plain getter and setter, and does
 * nothing else. No setter checks or copies its argument. Until set, reference fields are null,
 * boolean flags are false, and distance and coordinates are zero. It carries coordinates, a
 * distance, several contact strings, boolean flags, an error code and raw lists. Callers must fill
 * it field by field.
 */
package sprit.preis.models;

import java.io.Serializable;
import java.util.List;

public class GasStation implements Serializable
{
	/**
	 * Fixed stream identifier for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 3409511600978695447L;

	private String access;
    private String address;
    private boolean automat;
    private boolean bar;
    private String city;
    private boolean club;
    private String clubCard;
    private boolean companionship;
    /**
     * Held as float, unlike the double latitude and longitude, so it keeps only about seven
     * significant digits.
     */
    private float distance;
    /**
     * Typed as Number, so any boxed numeric type can be stored here, and it may be null when
     * nothing set it.
     */
    private Number errorCode;
    /**
     * Raw List with no element type; Java serialization of the station throws
     * NotSerializableException if any element stored here is not Serializable.
     */
    private List errorItems;
    private String fax;
    private String gasStationName;
    private boolean kredit;
    private double latitude;
    private double longitude;
    private boolean maestro;
    private String mail;
    private boolean open;
    /**
     * Raw List like errorItems and spritPrice; the element type is decided by whoever calls the
     * setter.
     */
    private List openingHours;
    private String payMethod;
    private String postalCode;
    private boolean priceSearchDisabled;
    private boolean self;
    private boolean service;
    private String serviceText;
    /**
     * Raw List; the getter returns this same reference, so changes made through it alter the
     * station itself.
     */
    private List spritPrice;
    private String telephone;
    private String url;

    public String getAccess()
    {
        return access;
    }

    public void setAccess(String access)
    {
        this.access = access;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    /**
     * Boolean accessors here use the get prefix rather than is, so code that looks up accessors by
     * name must use these exact names.
     */
    public boolean getAutomat()
    {
        return automat;
    }

    public void setAutomat(boolean automat)
    {
        this.automat = automat;
    }

    public boolean getBar()
    {
        return bar;
    }

    public void setBar(boolean bar)
    {
        this.bar = bar;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public boolean getClub()
    {
        return club;
    }

    public void setClub(boolean club)
    {
        this.club =club;
    }

    public String getClubCard()
    {
        return clubCard;
    }

    public void setClubCard(String clubCard)
    {
        this.clubCard = clubCard;
    }

    public boolean getCompanionship()
    {
        return companionship;
    }

    public void setCompanionship(boolean companionship)
    {
        this.companionship = companionship;
    }

    /**
     * Returns the stored value unchanged; nothing here computes it from latitude or longitude.
     */
    public float getDistance()
    {
        return distance;
    }

    public void setDistance(float distance)
    {
        this.distance = distance;
    }

    public Number getErrorCode()
    {
        return errorCode;
    }

    public void setErrorCode(Number errorCode)
    {
        this.errorCode = errorCode;
    }

    public List getErrorItems()
    {
        return errorItems;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getErrorItems.
     */
    public void setErrorItems(List errorItems)
    {
        this.errorItems = errorItems;
    }

    public String getFax()
    {
        return fax;
    }

    public void setFax(String fax)
    {
        this.fax = fax;
    }

    public String getGasStationName()
    {
        return gasStationName;
    }

    public void setGasStationName(String gasStationName)
    {
        this.gasStationName = gasStationName;
    }

    public boolean getKredit()
    {
        return kredit;
    }

    public void setKredit(boolean kredit)
    {
        this.kredit = kredit;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude =longitude;
    }

    public boolean getMaestro()
    {
        return maestro;
    }

    public void setMaestro(boolean maestro)
    {
        this.maestro = maestro;
    }

    public String getMail()
    {
        return mail;
    }

    public void setMail(String mail)
    {
        this.mail = mail;
    }

    public boolean getOpen()
    {
        return open;
    }

    public void setOpen(boolean open)
    {
        this.open = open;
    }

    public List getOpeningHours()
    {
        return openingHours;
    }

    /**
     * Keeps the passed reference, and null is accepted and returned as is by getOpeningHours.
     */
    public void setOpeningHours(List openingHours)
    {
        this.openingHours = openingHours;
    }

    public String getPayMethod()
    {
        return payMethod;
    }

    public void setPayMethod(String payMethod)
    {
        this.payMethod = payMethod;
    }

    public String getPostalCode()
    {
        return postalCode;
    }

    public void setPostalCode(String postalCode)
    {
        this.postalCode =postalCode;
    }

    public boolean getPriceSearchDisabled()
    {
        return priceSearchDisabled;
    }

    public void setPriceSearchDisabled(boolean priceSearchDisabled)
    {
        this.priceSearchDisabled = priceSearchDisabled;
    }

    public boolean getSelf()
    {
        return self;
    }

    public void setSelf(boolean self)
    {
        this.self = self;
    }

    public boolean getService()
    {
        return service;
    }

    public void setService(boolean service)
    {
        this.service = service;
    }

    public String getServiceText()
    {
        return serviceText;
    }

    public void setServiceText(String serviceText)
    {
        this.serviceText = serviceText;
    }

    public List getSpritPrice()
    {
        return spritPrice;
    }

    /**
     * No copy is made; the caller and this station share one list after the call.
     */
    public void setSpritPrice(List spritPrice)
    {
        this.spritPrice = spritPrice;
    }

    public String getTelephone()
    {
        return telephone;
    }

    public void setTelephone(String telephone)
    {
        this.telephone = telephone;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
