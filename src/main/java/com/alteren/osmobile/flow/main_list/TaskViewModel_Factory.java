/*
 * Builds a TaskViewModel for Dagger from two providers that are fixed when create runs. On each
 * get call, the factory asks both providers for a value and passes the TaskRepository and the
 * WorkflowRepository to newInstance, which calls the view model's constructor.
 */
package com.alteren.osmobile.flow.main_list;

import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.persistence.WorkflowRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TaskViewModel_Factory implements Factory<TaskViewModel> {
  private final Provider<TaskRepository> taskRepositoryProvider;

  private final Provider<WorkflowRepository> workflowRepositoryProvider;

  private TaskViewModel_Factory(Provider<TaskRepository> taskRepositoryProvider,
      Provider<WorkflowRepository> workflowRepositoryProvider) {
    this.taskRepositoryProvider = taskRepositoryProvider;
    this.workflowRepositoryProvider = workflowRepositoryProvider;
  }

  @Override
  public TaskViewModel get() {
    return newInstance(taskRepositoryProvider.get(), workflowRepositoryProvider.get());
  }

  public static TaskViewModel_Factory create(Provider<TaskRepository> taskRepositoryProvider,
      Provider<WorkflowRepository> workflowRepositoryProvider) {
    return new TaskViewModel_Factory(taskRepositoryProvider, workflowRepositoryProvider);
  }

  // This method is static, so code that already holds both repositories can build the view model
  // without a factory instance.
  public static TaskViewModel newInstance(TaskRepository taskRepository,
      WorkflowRepository workflowRepository) {
    return new TaskViewModel(taskRepository, workflowRepository);
  }
}
