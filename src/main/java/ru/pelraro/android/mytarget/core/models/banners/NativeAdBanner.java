/*
 * Holds the content of one native ad banner as plain fields filled through setters and read
 * through the getters of the native banner interfaces it implements. Icon and image are held as
 * ImageData objects whose URL and size setters write into those objects rather than replacing
 * them.
 */
package ru.pelraro.android.mytarget.core.models.banners;

import ru.pelraro.android.mytarget.nativeads.banners.NativeCommonBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativeImageBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativePromoBanner;
import ru.pelraro.android.mytarget.nativeads.banners.NativeTeaserBanner;
import ru.pelraro.android.mytarget.nativeads.models.ImageData;

public class NativeAdBanner extends AbstractBanner implements NativePromoBanner, NativeImageBanner, NativeTeaserBanner, NativeCommonBanner
{
	protected String title;
	protected String description;
	protected String disclaimer;
	protected String ageRestrictions;
	/**
	 * Read together with votes by hasRating; zero until set.
	 */
	protected float rating;
	protected String category; 
	protected String subcategory;
	protected int votes;
	protected String domain;
	protected String ctaText;
	protected String navigationType;
	/**
	 * Created up front so that setIconLink, setIconWidth and the matching image setters can write
	 * into them without a null check; getIcon and getImage return these same instances, so changes
	 * made through them show up here.
	 */
	protected ImageData icon = new ImageData();
	protected ImageData image = new ImageData();
	protected String advertisingLabel;
	
	public NativeAdBanner(String id, String type)
	{
		super(id, type);
	}

	@Override
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

	@Override
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public String getDisclaimer()
	{
		return disclaimer;
	}
	
	public void setDisclaimer(String disclaimer)
	{
		this.disclaimer = disclaimer;
	}

	@Override
	public String getAgeRestrictions()
	{
		return ageRestrictions;
	}
	
	public void setAgeRestrictions(String ageRestrictions)
	{
		this.ageRestrictions = ageRestrictions;
	}

	@Override
	public float getRating()
	{
		return rating;
	}
	
	public void setRating(float rating)
	{
		this.rating = rating;
	}

	@Override
	public int getVotes()
	{
		return votes;
	}
	
	public void setVotes(int votes)
	{
		this.votes = votes;
	}

	@Override
	public String getCategory()
	{
		return category;
	}
	
	public void setCategory(String category)
	{
		this.category = category;
	}

	@Override
	public String getSubcategory()
	{
		return subcategory;
	}
	
	public void setSubcategory(String subcategory)
	{
		this.subcategory = subcategory;
	}

	/**
	 * Only the URL of the existing icon object changes; its width and height stay as set.
	 */
	public void setIconLink(String link)
	{
		this.icon.setUrl(link);
	}

	public void setImageLink(String link)
	{
		this.image.setUrl(link);
	}

	/**
	 * Width and height are stored on the image object alongside its URL, so the three image
	 * setters can be called in any order.
	 */
	public void setImageWidth(int width)
	{
		this.image.setWidth(width);
	}

	public void setImageHeight(int height)
	{
		this.image.setHeight(height);
	}

	@Override
	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String domain)
	{
		this.domain = domain;
	}

	@Override
	public String getCtaText()
	{
		return ctaText;
	}

	public void setCtaText(String ctaText)
	{
		this.ctaText = ctaText;
	}

	@Override
	public String getNavigationType()
	{
		return navigationType;
	}

	public void setNavigationType(String navigationType)
	{
		this.navigationType = navigationType;
	}

	public void setIconWidth(int width)
	{
		this.icon.setWidth(width);
	}

	public void setIconHeight(int height)
	{
		this.icon.setHeight(height);
	}

	@Override
	public String getAdvertisingLabel()
	{
		return this.advertisingLabel;
	}

	public void setAdvertisingLabel(String advertisingLabel)
	{
		this.advertisingLabel = advertisingLabel;
	}
	
	@Override
	public ImageData getIcon()
	{
		return icon;
	}

	@Override
	public ImageData getImage()
	{
		return image;
	}
	
	/**
	 * True only for a rating above 0 and at most 5 with at least one vote; rating 4.5 with 12
	 * votes gives true, while 4.5 with 0 votes or 6 with 12 votes gives false.
	 */
	public boolean hasRating()
	{
		return rating > 0 && rating <= 5 && votes > 0;
	}
}
