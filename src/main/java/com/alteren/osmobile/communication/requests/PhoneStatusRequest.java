/*
 * Reports the device's battery, GPS and network state to the server and ignores the reply.
 * serialize writes the credential block followed by the status fields in a fixed order.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.service.PhoneStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PhoneStatusRequest extends BaseHttpListener {

    private final Authentication authentication;
    private final PhoneStatus phoneStatus;

    public PhoneStatusRequest(Authentication authentication, PhoneStatus phoneStatus) {
        this.authentication = authentication;
        this.phoneStatus = phoneStatus;
    }

    @Override
    public byte[] serialize() throws IOException {

        // try-with-resources closes both streams when serialize returns or throws.
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(baos)) {

            RequestAuthentication requestAuthentication =
                    RequestAuthentication.createNewInstance(authentication);

            dos.write(requestAuthentication.serialize());

            // Nível da bateria.
            dos.writeShort(phoneStatus.getBatteryPercent());

            // Saúde da bateria não é lida; envia sempre 0.
            dos.writeShort(0);

            // Indica se o GPS está ligado ou desligado.
            dos.writeBoolean(phoneStatus.getGpsEnabled());

            // Indica se o celular está com dados móveis ligados.
            dos.writeBoolean(phoneStatus.getMobileDataActive());

            // Tipo de rede.
            dos.writeUTF(phoneStatus.getNetworkType());

            // Total layout is credential block, short, short, boolean, boolean, and a
            // length-prefixed UTF string.
            return baos.toByteArray();
        }
    }

    @Override
    public void deserialize(DataInputStream dis) throws IOException {
    }
}
