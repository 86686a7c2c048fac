/*
 * Draws a Jetpack Compose login form driven by LoginViewModel. LoginScreen wraps everything in a
 * Scaffold with a top bar and a column of fields, and it reads the view model's uiState flow.
 * ShowFieldsLogin always draws the user name and password fields, and draws the company and URL
 * fields only when the state flags say so. Each edit becomes a LoginIntent sent to handleIntent,
 * so the view model owns every field value and the fields redraw from the new state. A field is
 * marked as an error only when it is empty and state.isValidated is true, while the password's
 * show or hide toggle lives only in the composable.
 */
package com.alteren.osmobile.flow.login

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeContent
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alteren.osmobile.R
import com.alteren.osmobile.compose.components.LoadingDialog
import com.alteren.osmobile.config.ui.PrimeBuilderTheme

/**
 * The default view model comes from viewModel(), which scopes it to the nearest
 * ViewModelStoreOwner. The two callbacks are only passed on to LoginTopBar.
 */
@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel = viewModel(),
    onLongClickTitle: () -> Unit,
    onFabClick: () -> Unit
) {
    // collectAsState triggers a recomposition on each new uiState emission, and the delegate reads
    // its latest value. Here it is used only for isLoading.
    val state by loginViewModel.uiState.collectAsState()

    // With safeContent insets, paddingValues covers the top bar plus system bars, cutouts and the
    // keyboard, so the fields stay clear of them.
    Scaffold(
        topBar = {
            LoginTopBar(
                titleToolBar = stringResource(R.string.app_name),
                onLongClickTitle = onLongClickTitle,
                onFabClick = onFabClick
            )
        },
        contentWindowInsets = WindowInsets.safeContent
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(paddingValues)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            // The same view model instance is passed down, and ShowFieldsLogin collects uiState
            // itself.
            ShowFieldsLogin(loginViewModel = loginViewModel)
            // The dialog is emitted only while isLoading is true, so it disappears as soon as the
            // state flips back.
            if (state.isLoading) {
                LoadingDialog(stringResource(R.string.please_wait))
            }
        }
    }
}

@Composable
fun ShowFieldsLogin(
    loginViewModel: LoginViewModel
) {
    // This is a separate collection of the same flow, so this scope recomposes on its own when
    // field values change.
    val state by loginViewModel.uiState.collectAsState()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The value is read back from state instead of a local variable. A typed character shows
        // only once handleIntent has produced a state holding it.
        LoginTextField(
            idIcon = R.drawable.ic_person_black_24dp,
            label = stringResource(R.string.login),
            text = state.userName,
            onTextChange = { loginViewModel.handleIntent(LoginIntent.UserNameChanged(it)) },
            keyboardType = KeyboardType.Text,
            isValidated = state.isValidated
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The password row draws its own icon here, because PasswordTextField takes no icon,
        // unlike LoginTextField.
        Icon(
            painter = painterResource(R.drawable.ic_vpn_key_black_24dp),
            contentDescription = null,
            modifier = Modifier.size(24.dp).alpha(0.5f)
        )
        // This modifier repeats the one LoginTextField builds for itself, so the password field
        // lines up with the other rows.
        PasswordTextField(
            label = stringResource(R.string.password),
            password = state.password,
            onPasswordChange = { loginViewModel.handleIntent(LoginIntent.PasswordChanged(it)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            isValidated = state.isValidated
        )
    }
    // When showCompany is false, the spacer and the row are both skipped, so no gap is left.
    // KeyboardType.Number only picks the soft keyboard and does not filter the input.
    if (state.showCompany) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LoginTextField(
                idIcon = R.drawable.ic_business_black_24dp,
                label = stringResource(R.string.company),
                text = state.company,
                onTextChange = { loginViewModel.handleIntent(LoginIntent.CompanyChanged(it)) },
                keyboardType = KeyboardType.Number,
                isValidated = state.isValidated
            )
        }
    }
    // The URL row follows the same pattern as the company row, gated by showUrl.
    if (state.showUrl) {
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            LoginTextField(
                idIcon = R.drawable.ic_link_black_24dp,
                label = stringResource(R.string.url),
                text = state.url,
                onTextChange = { loginViewModel.handleIntent(LoginIntent.UrlChanged(it)) },
                keyboardType = KeyboardType.Uri,
                isValidated = state.isValidated
            )
        }
    }
}

/**
 * Emits an Icon and a TextField as siblings with no container of its own, so it relies on the
 * caller's Row to place them side by side.
 */
@Composable
fun LoginTextField(
    @DrawableRes idIcon: Int,
    label: String,
    text: String,
    onTextChange: (String) -> Unit,
    keyboardType: KeyboardType,
    isValidated: Boolean,
) {
    Icon(
        painter = painterResource(idIcon),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .alpha(0.5f)
    )
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 8.dp)
    // Only the focused, unfocused and error container colours are overridden to the background
    // colour. Every other colour keeps its default.
    val colors = TextFieldDefaults.colors(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        errorContainerColor = MaterialTheme.colorScheme.background
    )
    // For example, if isValidated is false, an empty field shows no error. If it is true and the
    // text is "", the field shows an error. If it is true and the text is "a", there is no error.
    val isError = text.isEmpty() && isValidated

    TextField(
        value = text,
        onValueChange = onTextChange,
        modifier = modifier,
        label = { Text(text = label) },
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        colors = colors
    )
}

@Composable
fun PasswordTextField(
    label: String,
    password: String,
    onPasswordChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isValidated: Boolean,
) {
    // Starts hidden. remember keeps the flag across recompositions, but it resets to false when
    // this composable leaves the composition.
    var passwordVisible by remember { mutableStateOf(false) }
    // Remembered so that recomposition reuses one transformation instance instead of building a
    // new one each time.
    val passwordTransformation = remember { PasswordVisualTransformation() }
    val visualTransformation = if (passwordVisible) VisualTransformation.None else passwordTransformation
    val colors = TextFieldDefaults.colors(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        errorContainerColor = MaterialTheme.colorScheme.background
    )
    // This uses the same empty-and-validated rule as LoginTextField.
    val isError = password.isEmpty() && isValidated

    TextField(
        value = password,
        onValueChange = onPasswordChange,
        modifier = modifier,
        label = { Text(label) },
        trailingIcon = {
            Icon(
                imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                contentDescription = "Toggle password visibility",
                modifier = Modifier.clickable { passwordVisible = !passwordVisible }
            )
        },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        singleLine = true,
        colors = colors
    )
}

@Preview(showBackground = true)
@Composable
fun LoginScreenPreview() {
    // Builds the view model directly through its no-argument constructor, bypassing viewModel().
    // The callbacks are empty no-ops.
    val model = LoginViewModel()
    PrimeBuilderTheme {
        LoginScreen(
            loginViewModel = model,
            onLongClickTitle = { },
            onFabClick = { }
        )
    }
}
