/*
 * Checks CPF and CNPJ numbers, e-mail syntax, and whether a date falls on the current day. The CPF
 * and CNPJ checks strip punctuation and reject strings made of one repeated character or the
 * listed sequence. They then require the exact length, recompute both check digits with
 * digitCalculate over weighted prefixes, and compare them to the last two digits through
 * isValidated. A parse failure is logged and yields false.
 */
package com.alteren.osmobile.util;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe responsavel pela validacao dos campos na aplicacao, exemplo: cpf, cnpj, email
 */
public class ValidateUtil {

    public static final String TAG = "OsMobile";

    private static final int CNPJ_LENGTH = 14;

    /**
     * This eleven-digit value is rejected as if it were a repeated-character string; it is
     * compared after punctuation is removed.
     */
    private static final String SEQUENCE_NUMBER_INVALID = "12345678901";

    private static final int CPF_LENGTH = 11;

    /**
     * The weights are aligned to the right end of the digits, so the nine-digit prefix uses 10
     * down to 2 and the ten-digit prefix uses 11 down to 2.
     */
    private static final int WEIGHT_CPF[] = {
            11, 10, 9, 8, 7, 6, 5, 4, 3, 2
    };

    /**
     * The twelve-digit prefix uses the last twelve weights (5, 4, 3, 2, 9 ... 2), and the
     * thirteen-digit prefix uses all thirteen.
     */
    private static final int WEIGHT_CNPJ[] = {
            6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2
    };

    public static boolean isValidCpf(String cpf) {
        boolean isValidCpfBoolean = false;
        if (cpf != null && cpf.length() > 0) {
            // Only dashes and dots are removed; any other non-digit survives and makes parseInt
            // throw inside the try, which ends in false.
            cpf = cpf.replaceAll("[-.]", "");
            if (!isSequenceChar(cpf)) {
                try {
                    if (cpf.length() == CPF_LENGTH) {
                        // The first check digit comes from digits 1-9; the second comes from
                        // digits 1-10, so it already includes the first check digit.
                        String temp = cpf.substring(0, 9);
                        int digito1 = ValidateUtil.digitCalculate(temp, WEIGHT_CPF);
                        temp = cpf.substring(0, 10);
                        int digito2 = ValidateUtil.digitCalculate(temp, WEIGHT_CPF);
                        isValidCpfBoolean = isValidated(cpf, digito1, digito2);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cpf " + cpf + " Invalido", e);
                }
            }
        }
        return isValidCpfBoolean;
    }

    public static boolean isValidCnpj(String cnpj) {
        boolean isValidCnpjBoolean = false;
        if (cnpj != null && cnpj.length() > 0) {
            cnpj = cnpj.replaceAll("[/.-]", "");
            if (!isSequenceChar(cnpj)) {
                try {
                    if (cnpj.length() == CNPJ_LENGTH) {
                        String temp = cnpj.substring(0, 12);
                        int digito1 = ValidateUtil.digitCalculate(temp, WEIGHT_CNPJ);
                        temp = cnpj.substring(0, 13);
                        int digito2 = ValidateUtil.digitCalculate(temp, WEIGHT_CNPJ);
                        isValidCnpjBoolean = isValidated(cnpj, digito1, digito2);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "cnpj " + cnpj + " Invalido", e);
                }
            }
        }
        return isValidCnpjBoolean;
    }

    public static boolean isValidEmail(String email) {
        boolean isEmailIdValid = false;
        if (email != null && email.length() > 0) {
            String expression = "^[A-Z0-9\\._-]+@([A-Z0-9\\-_]+\\.)+[A-Z]{2,4}$";
            CharSequence inputStr = email;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);
            if (matcher.matches()) {
                isEmailIdValid = true;
            }
        }
        return isEmailIdValid;
    }

    private static int digitCalculate(String str, int[] weight) {
        int sum = 0;
        // Walks from the last character back. The index weight.length - str.length() + index
        // right-aligns the weights, so a 9-character CPF prefix at index 0 gets weight[1] = 10.
        for (int index = str.length() - 1, digit = 0; index >= 0; index--) {
            digit = Integer.parseInt(str.substring(index, index + 1));
            sum += digit * weight[weight.length - str.length() + index];
        }
        // Remainders 0 and 1 give 11 and 10, which are both mapped to 0. For example, a sum of 105
        // leaves remainder 6, giving digit 5.
        sum = 11 - sum % 11;
        return sum > 9 ? 0 : sum;
    }

    /**
     * Compares the second-to-last and last characters with the computed digits; CNPJ values also
     * pass through here despite the parameter name.
     */
    private static boolean isValidated(String cpf, int digito1, int digito2) {
        return Integer.parseInt(cpf.substring(cpf.length() - 2, cpf.length() - 1)) == digito1
                && Integer.parseInt(cpf.substring(cpf.length() - 1)) == digito2;
    }

    private static boolean isSequenceChar(String valueString) {
        // necessario pq o comparador abaixo nao esta pegando essa sequencia
        if (valueString.equals(SEQUENCE_NUMBER_INVALID)) {
            return true;
        }
        // Any character that differs from the first means the string is not a sequence;
        // "11111111111" returns true.
        for (int index = 0; index < valueString.length(); index++) {
            if (valueString.charAt(index) != valueString.charAt(0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares day, month and year in the default calendar and time zone, ignoring the time of
     * day.
     */
    public static boolean isToday(Date releaseDate) {

        Calendar calendarToday = Calendar.getInstance();
        Calendar calendarAux = Calendar.getInstance();
        calendarAux.setTime(releaseDate);

        return (calendarToday.get(Calendar.DAY_OF_MONTH) == calendarAux.get(Calendar.DAY_OF_MONTH))
                && (calendarToday.get(Calendar.MONTH) == calendarAux.get(Calendar.MONTH))
                && (calendarToday.get(Calendar.YEAR) == calendarAux.get(Calendar.YEAR));

    }

}
