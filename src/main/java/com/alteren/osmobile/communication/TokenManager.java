/*
 * Supplies an access token, reusing the stored one while its isTokenValid() returns true, and
 * otherwise fetching and saving a new one. A fetch posts a URL-encoded form with username,
 * password, workspace and grant_type=password through VolleyFacade.sendDataPOSTSync. It goes to
 * the auth path under the production base URL, or the alpha one when the stored authentication URL
 * contains "alpha". The reply is deserialized into a Token and stamped with the local creation
 * time.
 */
package com.alteren.osmobile.communication;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Token;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TokenRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class TokenManager {

	private static final String URL_TOKEN = "auth";

	public static Token getToken() {

		Authentication auth = RepositoryFactory.getInstance().createAuthenticationRepository()
				.retrieveAuthentication();
		return getToken(auth);
	}

	public static Token getToken(Authentication auth) {

		TokenRepository tokenRepository = RepositoryFactory.getInstance().createTokenRepository();

		Token token = tokenRepository.getCurrentToken();

		if (token != null && token.isTokenValid()) {
			return token;
		}

		// Any new token, whether the stored one was missing or no longer valid, is saved before
		// being returned.
		token = getNewToken(auth);

		tokenRepository.saveToken(token);

		return token;
	}

	private static Token getNewToken(Authentication authentication) {

		new RestWebServiceGetMarkers.AuthenticationEnveloper().setAuthentication(authentication);

		String data = createData(authentication);

		return sendDataPOST(getUrl(authentication), data);
	}

	private static Token sendDataPOST(String url, final String data) {

		String retorno = VolleyFacade.sendDataPOSTSync(url, data);

		Token token = (Token) DataSerializer.getInstance().toObject(retorno, Token.class);
		// The creation time is the local clock at receipt, not a server value.
		token.setCreatedAt(new Date());

		return token;
	}

	private static String getUrl(final Authentication authentication1) {
		String href = ApplicationContext.getAppContext().getString(R.string.url_api_production);
		if (authentication1.getUrl().contains("alpha"))
			href = ApplicationContext.getAppContext().getString(R.string.url_api_alpha);

		href = href.concat(URL_TOKEN);
		return href;
	}

	/**
	 * Form body for a password grant; the values are URL encoded as UTF-8.
	 */
	private static String createData(Authentication authentication) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("username=");
		stringBuilder.append(encode(authentication.getUserLogin()));
		stringBuilder.append("&password=");
		stringBuilder.append(encode(authentication.getUserPassword()));
		stringBuilder.append("&workspace=");
		// The company is appended without URL encoding.
		stringBuilder.append(authentication.getCompany());
		stringBuilder.append("&grant_type=password");
		return stringBuilder.toString();
	}

	private static String encode(String value) {
		try {
			// String.valueOf turns a null value into the text "null". UTF-8 is a charset every
			// Java platform must support, so the catch is not expected to run.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}
