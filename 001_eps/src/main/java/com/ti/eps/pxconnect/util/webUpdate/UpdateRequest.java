package com.ti.eps.pxconnect.util.webUpdate;

/**
 * This class is used to initiate the request and check to find out if a new upgrade is available.
 * 
 */
public class UpdateRequest extends WebRequest
{
    private String mCalculatorModel;
    private String mRequestType;

    /**
     * constructor.
     * 
     * @param languageCode
     *            the language code the user is running the software in
     * @param requestType
     *            the request type
     * @param calculatorModel
     *            the calculator model
     */
    public UpdateRequest(String languageCode, String requestType, String calculatorModel)
    {
        mLanguageCode = languageCode;
        mRequestType = requestType;
        mCalculatorModel = calculatorModel;
    }

    /**
     * Get the type.
     * 
     * @return "QueryUpdates"
     */
    @Override
    protected String getType()
    {
        return "QueryUpdates";
    }

    /**
     * Add the request body.
     * <p>
     * The following tags are added: {@code <LanguageCode>, <RequestType>, <CalculatorModel>}</p>
     */
    @Override
    protected void addRequestBody()
    {
        addLanguage();
        addRequestType();
        addCalculatorModel();
    }

    /**
     * add te calculator model to the request body.
     */
    private void addCalculatorModel()
    {
        mRequest += "<CalculatorModel>";
        mRequest += mCalculatorModel;
        mRequest += "</CalculatorModel>\n";

    }

    /**
     * add te request type
     */
    private void addRequestType()
    {
        mRequest += "<RequestType>";
        mRequest += mRequestType;
        mRequest += "</RequestType>\n";
    }
}
