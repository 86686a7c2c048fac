/*
 * Sends the locally held mobile tasks and then deletes the local copies the server acknowledges.
 * serialize fetches the stored credentials at call time and writes them followed by the task
 * array. deserialize only stores the returned id array. afterDeserialize then deletes the tasks
 * with those ids from the repository, so it must run after deserialize, because before that the
 * array is null.
 */
package com.alteren.osmobile.communication.requests;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.communication.OSSerializable;
import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.persistence.AuthenticationRepository;
import com.alteren.osmobile.persistence.MobileTaskRepository;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MobileInstanceRequest extends BaseHttpListener implements OSSerializable {

    private long[] mobileInstanceIds;
    private List<MobileTask> mobileTasks = new ArrayList<>();
    private AuthenticationRepository authenticationRepository;
    private MobileTaskRepository mobileTaskRepository;

    public MobileInstanceRequest(List<MobileTask> mobileTasks,
                                 AuthenticationRepository authenticationRepository,
                                 MobileTaskRepository mobileTaskRepository) {
        // The list passed in replaces the empty list the field starts with.
        this.mobileTasks = mobileTasks;
        this.authenticationRepository = authenticationRepository;
        this.mobileTaskRepository = mobileTaskRepository;
    }

    @Override
    public byte[] serialize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            DataOutputStream dos = new DataOutputStream(baos);

            try {
                // Credentials are read from the repository when serialize runs, not when the
                // request is built.
                RequestAuthentication requestAuthentication = RequestAuthentication
                        .createNewInstance(authenticationRepository.retrieveAuthentication());

                dos.write(requestAuthentication.serialize());
                dos.write(SerializationUtil.serializeArray(mobileTasks));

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
        // The reply is the array of ids of tasks the server accepted.
        mobileInstanceIds = SerializationUtil.deserializeLongArray(dis);
    }

    @Override
    public void afterDeserialize() {
        treatMobileInstanceResponse(mobileInstanceIds);
    }

    public long[] getMobileInstanceIds() {
        return mobileInstanceIds;
    }

    private void treatMobileInstanceResponse(long[] ids) {
        // Every task whose id the server returned is removed locally, and ids that were not
        // returned stay for a later send.
        mobileTaskRepository.delete(ids);
    }
}
