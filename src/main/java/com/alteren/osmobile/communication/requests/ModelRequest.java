/*
 * Asks the server for one workflow model by number and fills a Workflow from the binary reply.
 * serialize writes the credential block and the model number. deserialize reads the header fields,
 * the model text and the options map into the Workflow created in the constructor, so getWorkflow
 * returns an empty object until a reply has been read.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ModelRequest extends BaseHttpListener {

    private Workflow workflow;
    private int modelNumber;

    private Authentication authenticationCredencials;

    public ModelRequest(int modelNumber, Authentication authenticationCredentials) {
        this.workflow = new Workflow();
        this.modelNumber = modelNumber;
        this.authenticationCredencials = authenticationCredentials;
    }

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                RequestAuthentication requestAuthentication =
                        RequestAuthentication.createNewInstance(authenticationCredencials);

                dos.write(requestAuthentication.serialize());
                // The model number is written as a 4-byte int right after the credentials.
                dos.writeInt(modelNumber);
                return baos.toByteArray();
            } finally {
                dos.close();
            }
        } finally {
            baos.close();
        }
    }

    @Override
    public void deserialize(DataInputStream dis) throws IOException {
        try {
            // The read order is fixed: number, name, GPS flag, navigation flag, version, model
            // bytes, options map.
            this.workflow.setNumber(dis.readInt());
            this.workflow.setName(dis.readUTF());
            this.workflow.setUseGps(dis.readBoolean());
            this.workflow.setNavigation(dis.readBoolean());
            this.workflow.setVersion(dis.readInt());

            String workflowString = deserializeModelString(dis);

            this.workflow.setWorkflowString(workflowString);
            this.workflow.setOptions(SerializationUtil.deserializeHashMap(dis));
        } finally {
            // The stream is closed even if a read fails partway, and in that case the Workflow
            // keeps only the fields read so far.
            dis.close();
        }
    }

    private String deserializeModelString(DataInputStream in) throws IOException {
        byte[] modelByte = SerializationUtil.deserializeByteArray(in);
        // The bytes are decoded with the platform default charset, because no charset is given.
        return new String(modelByte);
    }

    public Workflow getWorkflow() {
        return workflow;
    }

    @Override
    public String toString() {
        return "ModelRequest [model=" + this.workflow + ", modelNumber=" + this.modelNumber
                + ", authenticationRepository=" + this.authenticationCredencials + "]";
    }

    public boolean isSerializationTwo() {
        // This only delegates to the Workflow, so its answer depends on what deserialize stored
        // there.
        return this.workflow.isSerializationTwo();
    }
}
