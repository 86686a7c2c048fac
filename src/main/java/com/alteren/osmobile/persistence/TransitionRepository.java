package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Transition;

import java.util.HashMap;
import java.util.List;

/**
 * Storage contract for Transition rows, extending BaseRepository.
 */
public interface TransitionRepository extends BaseRepository {

    /**
     * Single save method for transition
     *
     * @param transition
     * @return id of last saved element
     */
    long save(Transition transition);

    /**
     * Delete single transition
     *
     * @param transition
     */
    void delete(Transition transition);

    /**
     * Delete transition with transitionIds from the array
     *
     * @param transitionNumber
     */
    void delete(long[] transitionNumber);

    /**
     * Deletes the single transition whose id matches.
     */
    void delete(long id);

    /**
     * Gets the number of transitions to be sent taking into account their limit and their status (completed)
     *
     * @return number of transitions to be sent
     */
    int retrieveNumberSendTransitions();

    /**
     * Gets the number of photos of all transitions ready to send (taking into account the task status completed)
     *
     * @return number of transitions to send
     */
    int retrieveNumberOfPhotos();

    /**
     * Search transitions to send.
     * Transitions from completed tasks that have not yet been exported.
     *
     * @return transitions to send
     */
    HashMap<Integer, List<Transition>> retrieveAllTransitionsToSendMaxSize();

    /**
     * Search transitions of completed tasks.
     *
     * @return transitions to send
     */
    HashMap<Integer, List<Transition>> retrieveAllTransitionsTaskCompleted();

    /**
     * Búsqueda de avisos que hayan sido creados por el value de una marca del flujo
     *
     * @param task
     */
    List<Transition> findTransitionsByStepAndTaskNumber(Task task);

    /**
     * Removes every transition that belongs to the given task number.
     */
    void deleteByTask(int taskNumber);

    /**
     * Removes the transitions marked as derived by the mobile script, whatever task they belong
     * to.
     */
    void deleteTransitionsDerivedByMobileScript();

    /**
     * Returns all transitions of one task, with no filter on completion or export state.
     */
    List<Transition> retrieveAllTransitionsByTask(int taskNumber);
}
