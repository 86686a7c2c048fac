/*
 * Downloads one JSON resource by server code and saves each resource in the reply. serialize sends
 * the credential block and a one-element array holding the code. deserialize reads a count, then
 * for each resource reads a header and passes the same stream to the repository, which reads that
 * resource's JSON content.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.ResourceRepository;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResourceJsonRequest extends BaseHttpListener {

    private Authentication authenticationCredencials;
    private String resourceCode;

    public ResourceJsonRequest(String code, Authentication authenticationCredentials) {
        this.resourceCode = code;
        this.authenticationCredencials = authenticationCredentials;
    }

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                // The server takes an array of codes, so the single code is wrapped in one.
                String[] resources = new String[1];
                resources[0] = resourceCode;

                RequestAuthentication requestAuthentication = RequestAuthentication
                        .createNewInstance(authenticationCredencials);

                dos.write(requestAuthentication.serialize());
                dos.write(SerializationUtil.serializeArray(resources));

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
        deserializeResourcesArray(dis);
    }

    private void deserializeResourcesArray(DataInputStream in) throws IOException {
        // A count of zero or less skips the loop, and nothing is saved.
        int typeSize = in.readInt();

        // The repository comes from the factory singleton at deserialize time, not from the
        // constructor.
        ResourceRepository resourceRepository = RepositoryFactory.getInstance()
                .createResourceRepository();

        for (int i = 0; i < typeSize; i++) {
            Resource resource = new Resource();
            resource.setServerCode(in.readUTF());
            resource.setVersion(in.readInt());
            resource.setType(in.readByte());
            resource.setEditable(in.readBoolean());
            resource.setDepletable(in.readBoolean());
            // These resources are always marked as JSON, with empty byte content, because their
            // data is read from the stream by saveWithJsonFile.
            resource.setJsonFormat(true);
            resource.setByteContent(new byte[0]);

            // The next header is read from wherever saveWithJsonFile leaves the stream, so it must
            // read exactly this resource's content.
            resourceRepository.saveWithJsonFile(resource, in);
        }
    }

    @Override
    public void afterDeserialize() {
    }
}
